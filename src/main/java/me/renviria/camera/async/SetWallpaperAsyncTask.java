/*
 * Decodes an image file on a background thread and sets it as the device wallpaper through
 * WallpaperManager. A plain loading dialog is shown meanwhile. onPostExecute shows a success or
 * failure toast, chosen by the flag the background step sets, and then closes the dialog.
 */
package me.renviria.camera.async;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import me.renviria.camera.dialogs.LoadingDialog;

public class SetWallpaperAsyncTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
    private LoadingDialog myLoadingDialog;
    private Activity mActivity = null;
    private File imageUrl = null;
    /**
     * Written in doInBackground and read in onPostExecute. It stays false when the file is missing
     * or setBitmap throws.
     */
    private boolean isSuccessful;

    public SetWallpaperAsyncTask(Activity activity, File imageUrl) {
        mActivity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        myLoadingDialog = new LoadingDialog(mActivity);
        myLoadingDialog.show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread after the background step, so the toast reflects the outcome that
        // step recorded.
        if (isSuccessful) {
            Toast.makeText(mActivity, "Wallpaper has been set successfully!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, "Oops, something wrong!", Toast.LENGTH_SHORT).show();
        }

        myLoadingDialog.dismiss();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Makes sure background thread is priority above UI.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        // A missing file skips all wallpaper work, which leaves isSuccessful false and brings up
        // the failure toast.
        if (imageUrl.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(imageUrl.getPath());
            new BitmapDrawable(bmp);

            // Have a reference to the WallpaperManager
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(mActivity);
            try {
                // set new wallpaper
                wallpaperManager.setBitmap(bmp);
                isSuccessful = true;
            } catch (IOException e) {
                isSuccessful = false;
            }
        }
        return null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancel(true);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
