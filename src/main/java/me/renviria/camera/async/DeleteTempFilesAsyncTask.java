/*
 * In the background, deletes each file in the temporary photo frame folder and scans each removed
 * path so the media store drops it. A failure on one file is skipped and the loop continues. A
 * failure in listing ends the task silently.
 */
package me.renviria.camera.async;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import java.io.File;
import java.util.List;

import me.renviria.camera.helpers.FileManagerHelper;

public class DeleteTempFilesAsyncTask extends AsyncTask<Void, Void, Void> {
    private Activity mActivity;

    public DeleteTempFilesAsyncTask(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            List<File> data = FileManagerHelper.loadFilesFromPath(FileManagerHelper.getPhotoFramePathTmp());
            for (int i = 0; i < data.size(); i++) {
                try {
                    String path = data.get(i).getPath();
                    data.get(i).delete();
                    // The path is saved before deletion so it can still be scanned after the file
                    // is gone.
                    MediaScannerConnection.scanFile(mActivity, new String[]{path}, null, null);
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }
}
