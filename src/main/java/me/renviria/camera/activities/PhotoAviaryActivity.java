package me.renviria.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import me.renviria.camera.R;
import me.renviria.camera.async.DownloadBitmapAsyncTask;
import me.renviria.camera.async.SaveBitmapAsyncTask;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.SettingsHelper;
import me.renviria.camera.helpers.ToasterHelper;
import me.renviria.camera.interfaces.HandleResult;

/**
 * Beauty and colour splash: picks a photo, sends it through SelectionPhotoPlusActivity to the
 * editor on DataSingletonHelper.selectedTool, and saves the edited photo. A cancelled pick or
 * edit closes the screen without saving.
 */
public class PhotoAviaryActivity extends Activity {
    private static final int ACTION_REQUEST_GALLERY = 5001;
    private static final int ACTION_REQUEST_EDITOR = 5002;
    private Uri pickedUri;

    private HandleResult onReceivedPhoto = new HandleResult() {
        @Override
        public void onSuccessful(Object data) {
            // The edited photo stays on screen behind the saved-photo dialog; the screen shows a
            // copy, since the writer recycles the bitmap it saves.
            ImageView imageView = new ImageView(PhotoAviaryActivity.this);
            imageView.setImageBitmap(((Bitmap) data).copy(Bitmap.Config.ARGB_8888, false));
            setContentView(imageView);
            new SaveBitmapAsyncTask(PhotoAviaryActivity.this, (Bitmap) data, null).execute();
        }

        @Override
        public void onFail() {
            ToasterHelper.make(PhotoAviaryActivity.this, R.string.error_img_load_fail);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (SettingsHelper.isLoadPhotoFromGallery()) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Choose a Picture"), ACTION_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_REQUEST_EDITOR) {
            // SelectionPhotoPlusActivity hands back the edited Uri, or the picked one on cancel.
            Uri editedUri = DataSingletonHelper.getInstance().selectedUri;
            DataSingletonHelper.getInstance().selectedUri = null;
            if (editedUri != null && !editedUri.equals(pickedUri)) {
                new DownloadBitmapAsyncTask(this, editedUri, onReceivedPhoto).execute();
            } else {
                finish();
            }
        } else if (requestCode == ACTION_REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            pickedUri = data.getData();
            DataSingletonHelper.getInstance().selectedUri = pickedUri;
            Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
            intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
            startActivityForResult(intent, ACTION_REQUEST_EDITOR);
        } else {
            finish();
        }
    }
}
