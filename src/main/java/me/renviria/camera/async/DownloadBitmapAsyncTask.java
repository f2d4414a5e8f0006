/*
 * Loads a bitmap in the background from one of three sources: a content Uri, an http(s) URL, or an
 * asset path. A loading dialog is shown while it runs. The outcome goes to HandleResult, with
 * onSuccessful for a decoded bitmap and onFail for null or cancellation.
 */
package me.renviria.camera.async;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.helpers.BitmapHelper;
import me.renviria.camera.interfaces.HandleResult;

public class DownloadBitmapAsyncTask extends AsyncTask<Void, Void, Bitmap> implements DialogInterface.OnCancelListener {
    private HandleResult handleResult;
    private Uri uri;
    private String url;
    private Activity context;
    private LoadingDialog myLoadingDialog;

    public DownloadBitmapAsyncTask(Activity context, Uri uri, HandleResult handleResult) {
        this.context = context;
        this.url = null;
        this.uri = uri;
        this.handleResult = handleResult;
    }

    /**
     * Strings that do not contain "http" are treated as asset paths.
     */
    public DownloadBitmapAsyncTask(Activity context, String url, HandleResult handleResult) {
        this.context = context;
        this.url = url;
        this.uri = null;
        this.handleResult = handleResult;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        myLoadingDialog = new LoadingDialog(context);
        myLoadingDialog.show();
    }

    @Override
    protected Bitmap doInBackground(Void... arg0) {
        Bitmap bitmap;
        if (uri != null) {
            bitmap = BitmapHelper.getBitmapFromUri(context, uri);
        } else if (url.toLowerCase().contains("http")) {
            bitmap = null;
            try {
                URL imageUrl = new URL(url);
                // try-with-resources closes the stream even when decoding fails. Any exception
                // leaves the bitmap null, which later becomes onFail.
                try (InputStream input = imageUrl.openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } catch (Exception ex) {
            }
        } else {
            bitmap = BitmapHelper.getBitmapFromAsset(context, url);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        myLoadingDialog.dismiss();
        // A failed decode or download arrives here as null, so it is reported through onFail.
        if (result == null) {
            handleResult.onFail();
        } else {
            handleResult.onSuccessful(result);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.cancel(true);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so the callback still
        // receives exactly one onFail.
        if (handleResult != null)
            handleResult.onFail();
        super.onCancelled();
    }
}
