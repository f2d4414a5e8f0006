/*
 * Draws a view into a bitmap off the UI thread and stores it, with the ratio type, as the
 * editorModel in DataSingletonHelper. It then starts PhotoEditorActivity and finishes the current
 * activity. The intent carries no extras, so the bitmap passes to the editor only through the
 * singleton.
 */
package me.renviria.camera.async;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import me.renviria.camera.activities.PhotoEditorActivity;
import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.ImageHelper;
import me.renviria.camera.models.EditorModel;

public class SenderEditorAsyncTask extends AsyncTask<Void, Void, Bitmap> {
    private LoadingDialog myLoadingDialog;
    private Activity mActivity = null;
    private View mView = null;
    private ConstantsHelper.EnumConstants.EditorRatioType editorRatioType;

    public SenderEditorAsyncTask(Activity activity, View view, ConstantsHelper.EnumConstants.EditorRatioType editorRatioType) {
        mActivity = activity;
        mView = view;
        this.editorRatioType = editorRatioType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        myLoadingDialog = new LoadingDialog(mActivity);
        myLoadingDialog.show();

        // The redraw is requested before doInBackground draws the view into a bitmap.
        if (mView != null) mView.invalidate();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return ImageHelper.loadBitmapFromView(mView);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        myLoadingDialog.dismiss();

        // Stored before startActivity, so the model is already in place when the new activity
        // starts.
        DataSingletonHelper.getInstance().editorModel = new EditorModel(bitmap, editorRatioType);

        Intent intent = new Intent(mActivity, PhotoEditorActivity.class);

        // Shows the same dialog again; it dismisses itself after the default 3000 ms while the
        // next activity starts.
        myLoadingDialog.showAutoHide();

        mActivity.startActivity(intent);
        mActivity.finish();
    }
}
