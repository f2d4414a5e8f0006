/*
 * Applies one FastBitmapProcessingHelper filter to up to two bitmaps off the main thread while a
 * cancelable loading dialog is shown. Both results are handed to Handle2BitmapResult together once
 * the work finishes.
 */
package me.renviria.camera.async;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.helpers.FastBitmapProcessingHelper;

public class BitmapProcessingAsyncTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
    private Handle2BitmapResult handleResult;
    /**
     * These fields hold the inputs and are overwritten with the filtered results. A null input
     * stays null and is passed to the callback as null.
     */
    private Bitmap mBitmap1, mBitmap2;
    private Context context;
    private LoadingDialog myLoadingDialog;
    FastBitmapProcessingHelper.FilterType filterType;

    public BitmapProcessingAsyncTask(Context context, Bitmap originalBitmap, Bitmap destBitmap, FastBitmapProcessingHelper.FilterType filterType, Handle2BitmapResult handleResult) {
        this.context = context;
        this.mBitmap1 = originalBitmap;
        this.mBitmap2 = destBitmap;
        this.filterType = filterType;
        this.handleResult = handleResult;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        myLoadingDialog = new LoadingDialog(context);
        // Passes this task as the dialog's cancel listener, so cancelling the dialog reaches
        // onCancel.
        myLoadingDialog.showAllowCancel(this);
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        if (mBitmap1 != null) {
            mBitmap1 = FastBitmapProcessingHelper.getBitmapFrom(mBitmap1, filterType);
        }
        if (mBitmap2 != null) {
            mBitmap2 = FastBitmapProcessingHelper.getBitmapFrom(mBitmap2, filterType);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        myLoadingDialog.dismiss();
        // This runs only when the task was not cancelled. After a cancel, the callback is never
        // called.
        this.handleResult.onSuccessful(mBitmap1, mBitmap2);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling with interruption makes AsyncTask call onCancelled instead of onPostExecute.
        this.cancel(true);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public interface Handle2BitmapResult {
        void onSuccessful(Bitmap result1, Bitmap result2);
    }
}
