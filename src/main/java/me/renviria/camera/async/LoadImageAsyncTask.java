/*
 * Decodes an image from a Uri in the background and shows it in one or two ImageViews, each with
 * its own scale type. A cancelable loading dialog is shown while the task runs.
 */
package me.renviria.camera.async;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.helpers.BitmapHelper;

public class LoadImageAsyncTask extends AsyncTask<Void, Void, Bitmap> implements DialogInterface.OnCancelListener {
    private ImageView mImageView1, mImageView2;
    private Activity mActivity;
    private Uri mUri;
    private ImageView.ScaleType mScaleType1, mScaleType2;
    private LoadingDialog myLoadingDialog;

    /**
     * The single-view form leaves the second view null and stores the same scale type for both
     * slots.
     */
    public LoadImageAsyncTask(Activity activity, Uri uri, ImageView mainImage, ImageView.ScaleType scaleType) {
        this.mActivity = activity;
        this.mUri = uri;
        this.mImageView1 = mainImage;
        this.mImageView2 = null;
        this.mScaleType1 = scaleType;
        this.mScaleType2 = scaleType;
        // The dialog is created here but shown only in onPreExecute.
        myLoadingDialog = new LoadingDialog(mActivity);
    }

    public LoadImageAsyncTask(Activity activity, Uri uri, ImageView mainImage, ImageView secondImage, ImageView.ScaleType scaleType1, ImageView.ScaleType scaleType2) {
        this.mActivity = activity;
        this.mUri = uri;
        this.mImageView1 = mainImage;
        this.mImageView2 = secondImage;
        this.mScaleType1 = scaleType1;
        this.mScaleType2 = scaleType2;
        myLoadingDialog = new LoadingDialog(mActivity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        myLoadingDialog.showAllowCancel(this);
    }

    @Override
    protected Bitmap doInBackground(Void... arg0) {
        // The bitmap is decoded once, and the same instance is set into both views.
        return BitmapHelper.getBitmapFromUri(mActivity, mUri);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        myLoadingDialog.dismiss();
        // A null result leaves both views showing their previous image.
        if (result != null) {
            if (mImageView1 != null) {
                mImageView1.setScaleType(mScaleType1);
                mImageView1.setImageBitmap(result);
            }
            if (mImageView2 != null) {
                mImageView2.setScaleType(mScaleType2);
                mImageView2.setImageBitmap(result);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // After a cancel, onPostExecute does not run, so neither view is updated.
        this.cancel(true);
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
