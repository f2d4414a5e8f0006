/*
 * Takes a bitmap, either one passed in or one drawn from a view, while a loading dialog that the
 * user can cancel is on screen. It then picks a destination file and hands the bitmap to
 * BitmapWriteAsyncTask, which writes it. With no name given, the file is named from the current
 * timestamp plus ".png" or ".jpg", following the PNG setting, and a "(n)" counter is added until
 * the name is free. Cancelling the dialog cancels this task, and failure is reported through
 * HandleResult.
 */
package me.renviria.camera.async;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;

import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.helpers.DateHelper;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.helpers.ImageHelper;
import me.renviria.camera.helpers.SettingsHelper;
import me.renviria.camera.interfaces.HandleResult;

public class SaveBitmapAsyncTask extends AsyncTask<Void, Void, Bitmap> implements DialogInterface.OnCancelListener {
    private LoadingDialog myLoadingDialog;
    private Activity mActivity = null;
    private View mView = null;
    private String mFileName = null;
    private HandleResult mHandleResult;
    /**
     * Set only by the bitmap constructors; when non-null, the background step returns it as-is
     * instead of drawing mView.
     */
    private Bitmap inputBitmap;

    public SaveBitmapAsyncTask(Activity activity, View view, String name, HandleResult handleResult) {
        mActivity = activity;
        mView = view;
        mFileName = name;
        mHandleResult = handleResult;
    }

    public SaveBitmapAsyncTask(Activity activity, Bitmap sourceBitmap, String name, HandleResult handleResult) {
        mActivity = activity;
        mView = null;
        inputBitmap = sourceBitmap;
        mFileName = name;
        mHandleResult = handleResult;
    }

    /**
     * The name-less constructors leave mFileName null, so onPostExecute generates a timestamped
     * name in the photo frame folder.
     */
    public SaveBitmapAsyncTask(Activity activity, View view, HandleResult handleResult) {
        mActivity = activity;
        mView = view;
        mHandleResult = handleResult;
    }

    public SaveBitmapAsyncTask(Activity activity, Bitmap sourceBitmap, HandleResult handleResult) {
        mActivity = activity;
        inputBitmap = sourceBitmap;
        mHandleResult = handleResult;
        mView = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        myLoadingDialog = new LoadingDialog(mActivity);
        // Registers this task as the cancel listener, so cancelling the dialog reaches onCancel
        // and cancels the capture.
        myLoadingDialog.showAllowCancel(this);

        if (mView != null) mView.invalidate();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // A supplied bitmap takes precedence; the view is drawn only when inputBitmap is null.
        return inputBitmap != null ? inputBitmap : ImageHelper.loadBitmapFromView(mView);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        myLoadingDialog.dismiss();

        File fileImage = null;

        String fileName = "";
        int i = 0;
        // A given name is used as the file path itself and is not placed under the photo frame
        // folder.
        if (mFileName != null && mFileName.length() > 0) {
            fileName = mFileName;
            fileImage = new File(mFileName);
        } else {
            String strDate = DateHelper.getCurrentTimestamp();
            String strTyle = (SettingsHelper.isSavedPNG()) ? ".png" : ".jpg";

            fileImage = new File(FileManagerHelper.getPhotoFramePath(), strDate + strTyle);
            fileName = strDate + strTyle;
            // If T.jpg and T(1).jpg already exist, the loop ends on T(2).jpg with i = 2.
            while (fileImage.exists()) {
                i++;
                fileImage = new File(FileManagerHelper.getPhotoFramePath(), strDate + "(" + i + ")" + strTyle);
                fileName = strDate + "(" + i + ")" + strTyle;
            }
        }

        final String outputURL = fileImage.getAbsolutePath();

        new BitmapWriteAsyncTask(mActivity, fileImage, bitmap, outputURL, fileName, mHandleResult).execute();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // cancel(true) makes onCancelled run in place of onPostExecute, so no write task is
        // started.
        cancel(true);
    }

    @Override
    protected void onCancelled() {
        if (mHandleResult != null) {
            mHandleResult.onFail();
        }
        super.onCancelled();
    }
}
