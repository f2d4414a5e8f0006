/*
 * Each task instance writes one file, since the folder, name and listener are fixed in the
 * constructor and only the first url passed to execute is read. doInBackground streams the
 * response in 8 KB chunks. Its percent updates and its final true or false reach HandleProcess
 * only through onProgressUpdate and onPostExecute.
 */
package me.renviria.camera.async;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.renviria.camera.interfaces.HandleProcess;

/**
 * Downloads the url given to execute into the app's private folder (context.getDir(folder)) as
 * fileName. Progress goes to onProgressUpdate in percent while the length is known, then
 * onSuccessful or onFail, all on the UI thread. A failed download leaves no file behind.
 */
public class DownloadFileFromURLAsyncTask extends AsyncTask<String, Integer, Boolean> {
    private Context mContext;
    private String mFolder;
    private String mFileName;
    private HandleProcess mHandleProcess;

    public DownloadFileFromURLAsyncTask(Context context, String folder, String fileName, HandleProcess handleProcess) {
        mContext = context;
        mFolder = folder;
        mFileName = fileName;
        mHandleProcess = handleProcess;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        // getDir creates the folder when it does not exist yet. The file is built before the try,
        // so the catch can delete whatever part was written.
        File file = new File(mContext.getDir(mFolder, Context.MODE_PRIVATE), mFileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // getContentLength gives -1 when the server sends no length, which is why progress is
            // published only for a positive length.
            int length = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long total = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                total += count;
                // Example: 4096 of 8192 bytes read gives 4096 * 100 / 8192 = 50. Because total is
                // a long, total * 100 does not overflow on large files.
                if (length > 0) publishProgress((int) (total * 100 / length));
            }
            output.close();
            input.close();
            connection.disconnect();
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mHandleProcess.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            mHandleProcess.onSuccessful();
        } else {
            mHandleProcess.onFail();
        }
    }
}
