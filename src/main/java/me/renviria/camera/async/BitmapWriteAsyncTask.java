/*
 * Reports the outcome of writing a bitmap to a file, with a loading dialog shown meanwhile. On
 * success, a given HandleResult receives the file Uri. Without one, the task scans the file into
 * the media store, shows a "saved" snackbar and opens a photo detail dialog two seconds later.
 * Failure goes to onFail or to a toast.
 */
package me.renviria.camera.async;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.pelmemex.bitmap.BitmapWriter;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

import java.io.File;

import me.renviria.camera.R;
import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.dialogs.PhotoDetailDialog;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.helpers.ToasterHelper;
import me.renviria.camera.interfaces.HandleResult;

public class BitmapWriteAsyncTask extends BitmapWriter implements DialogInterface.OnCancelListener {
    private LoadingDialog myLoadingDialog;
    private Activity mActivity;
    private String mOutputURL;
    private String mOutputName;
    private HandleResult mHandleResult;

    /**
     * outputFile and outputBitmap go to the superclass. The Uri, media scan and detail dialog all
     * use outputURL, and the snackbar uses outputName.
     */
    public BitmapWriteAsyncTask(Activity activity, File outputFile, Bitmap outputBitmap, String outputURL, String outputName, HandleResult handleResult) {
        super(outputFile, outputBitmap);
        mActivity = activity;
        mOutputURL = outputURL;
        mOutputName = outputName;
        mHandleResult = handleResult;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        myLoadingDialog = new LoadingDialog(mActivity);
        myLoadingDialog.showAllowCancel(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        myLoadingDialog.dismiss();

        // The callback replaces all default UI. With a HandleResult present there is no scan,
        // snackbar or dialog.
        if (result) {
            File file = new File(mOutputURL);

            if (mHandleResult != null) {
                mHandleResult.onSuccessful(Uri.fromFile(file));
            } else {
                // Makes the new file visible to the media store, for example in gallery apps.
                MediaScannerConnection.scanFile(mActivity, new String[]{mOutputURL}, null, null);

                final PhotoDetailDialog pdd = new PhotoDetailDialog(mActivity, file);

                // The saved string's ":url:" placeholder is replaced with the photo folder, "/ "
                // and the output name.
                Snackbar.with(mActivity)
                        .type(SnackbarType.MULTI_LINE)
                        .text(mActivity.getString(R.string.saved).replace(":url:", FileManagerHelper.getMyPhotoPath() + "/ " + mOutputName))
                        .actionColor(mActivity.getResources().getColor(R.color.tool_main))
                        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                        .show(mActivity);

                // The detail dialog opens 2000 ms after the snackbar is shown, unless the screen
                // has been left by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isDestroyed exists only from API 17, so older devices check isFinishing
                        // alone. Either check stops the dialog from showing on a screen that is
                        // gone.
                        if (mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) return;
                        pdd.show();
                        pdd.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // After the detail dialog closes, the dialog's interstitial is
                                // shown only if it has already loaded.
                                if (pdd.mInterstitialAd.isLoaded()) {
                                    pdd.mInterstitialAd.show();
                                }
                            }
                        });
                    }
                }, 2000);
            }
        } else {
            if (mHandleResult != null) {
                mHandleResult.onFail();
            } else {
                ToasterHelper.make(mActivity, R.string.save_failed);
            }
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the loading dialog cancels the write task with interruption.
        this.cancel(true);
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
