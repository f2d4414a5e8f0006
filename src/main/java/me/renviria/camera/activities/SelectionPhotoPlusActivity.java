/*
 * Gets an image either from the shared DataSingletonHelper.selectedUri (when started with
 * PREF_FROM_URI set to true) or from a gallery or content picker, then opens it in the Aviary
 * editor, which writes a PNG into the temporary frame folder. onCreate chooses the path, and
 * onActivityResult sends the picker result on to startFeather and the editor result on to
 * onBackPressed. Every outcome ends in onBackPressed, which writes imageUri (or the original
 * inputUri, or null) back to the singleton for the caller to read. The fields imageUri, inputUri
 * and mOutputFilePath carry state between these callbacks.
 */
package me.renviria.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.aviary.android.feather.sdk.AviaryIntent;
import com.aviary.android.feather.sdk.utils.AviaryIntentConfigurationValidator;

import java.io.File;

import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.helpers.SettingsHelper;
import me.renviria.camera.helpers.ToasterHelper;

public class SelectionPhotoPlusActivity extends Activity {
    // Feather SDK code
    private static final int ACTION_REQUEST_GALLERY = 99;
    private static final int ACTION_REQUEST_FEATHER = 100;
    /**
     * Intent extra key: true means edit the uri already stored in DataSingletonHelper instead of
     * asking the user to pick one.
     */
    public static final String PREF_FROM_URI = "PREF_FROM_URI";
    /**
     * imageUri holds the latest result. inputUri keeps the uri this screen was started with, so
     * onBackPressed can restore it after a cancel clears imageUri.
     */
    private Uri imageUri, inputUri;
    private File mGalleryFolder;
    /**
     * Absolute path of the PNG the editor was told to write; it is media-scanned on success and
     * deleted on cancel.
     */
    private String mOutputFilePath;
    private boolean isFromUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Folder that getNextFileName builds output paths in; if it is null or absent,
        // startFeather shows a failure toast and exits.
        mGalleryFolder = FileManagerHelper.getPhotoFramePathTmp();
        // Feather SDK code
        Intent cdsIntent = AviaryIntent.createCdsInitIntent(getBaseContext());
        startService(cdsIntent);
        try {
            // Any Throwable from the configuration check is ignored and the flow continues.
            AviaryIntentConfigurationValidator.validateConfiguration(this);
        } catch (Throwable e) {

        }

        isFromUri = getIntent().getBooleanExtra(PREF_FROM_URI, false);
        if (isFromUri) {
            imageUri = DataSingletonHelper.getInstance().selectedUri;
            inputUri = DataSingletonHelper.getInstance().selectedUri;
            if (imageUri != null) {
                startFeather(imageUri);
            } else {
                // With no stored uri, imageUri and inputUri are both null, so onBackPressed
                // publishes null and the screen closes at once.
                onBackPressed();
            }
        } else {
            pickFromGallery();
        }
    }

    /**
     * Returns true only when the file existed and was deleted. A missing file gives false, and a
     * null path (new File(null) throws NullPointerException) is caught and also gives false.
     */
    private boolean deleteFileNoThrow(String path) {

        boolean bSucess = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                bSucess = file.delete();
            }
        } catch (NullPointerException nop) {

        }
        return bSucess;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Feather SDK code
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTION_REQUEST_GALLERY:
                    // The picked image's uri goes straight to the editor, so the picker result
                    // never closes this screen by itself.
                    imageUri = data.getData();
                    startFeather(imageUri);
                    break;
                case ACTION_REQUEST_FEATHER:
                    if (data != null) {
                        // Scanning the written PNG lets the media store list it; the editor's
                        // returned uri then becomes the result that onBackPressed publishes.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{mOutputFilePath}, null, null);
                        imageUri = data.getData();
                    }
                    onBackPressed();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ACTION_REQUEST_FEATHER:
                    // A cancelled edit leaves an output path that is no longer wanted, so that
                    // file is removed and the path is forgotten.
                    if (mOutputFilePath != null) {
                        deleteFileNoThrow(mOutputFilePath);
                        mOutputFilePath = null;
                    }
                    break;
            }
            // Clearing imageUri makes onBackPressed fall back to inputUri. Example: started with
            // uri X and the edit is cancelled, so selectedUri stays X; after a gallery cancel both
            // are null and selectedUri becomes null.
            imageUri = null;
            onBackPressed();
        }
    }

    /**
     * Builds a path from the package name, the current milliseconds and ".png", without creating
     * the file. Returns null when the folder is null or does not exist.
     */
    private File getNextFileName() {
        if (null != mGalleryFolder) {
            if (mGalleryFolder.exists()) {

                File file = new File(mGalleryFolder, getPackageName() + System.currentTimeMillis() + ".png");
                return file;
            }
        }
        return null;
    }

    /**
     * Launches the Aviary editor with the input uri and a newly created output uri.
     *
     * @param uri the image to edit
     */

    private void startFeather(Uri uri) {
        if (!isExternalStorageAvailable()) {
            ToasterHelper.make(this, "External storage unavailable");
            onBackPressed();
        } else {
            // we need to create a new output file
            final File file = getNextFileName();
            if (file != null) {
                // Saved before launch so onActivityResult can scan or delete the same file.
                mOutputFilePath = file.getAbsolutePath();

                // The editor writes its output to the file uri as PNG, skips the exit
                // confirmation, saves even when nothing changed and uses a preview size of 1024.
                final AviaryIntent.Builder builder = new AviaryIntent.Builder(this)
                        .setData(uri)
                        .withOutput(Uri.parse("file://" + mOutputFilePath))
                        .withOutputFormat(Bitmap.CompressFormat.PNG)
                        .withNoExitConfirmation(true)
                        .saveWithNoChanges(true)
                        .withPreviewSize(1024);
                // open the editor directly on the selected tool
                if (isFromUri && DataSingletonHelper.getInstance().selectedTool != null) {
                    builder.quickLaunchTool(DataSingletonHelper.getInstance().selectedTool.toString(), new Bundle());
                }

                final Intent newIntent = builder.build();
                startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);

            } else {
                ToasterHelper.make(this, "Failed to create a new File");
                onBackPressed();
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount counts as unavailable.
     */
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Selects an image from the gallery; the selected uri is then passed to the Feather editor.
     */

    private void pickFromGallery() {
        Intent intent;
        // A user setting chooses between ACTION_PICK on the media store and the more general
        // ACTION_GET_CONTENT; both are limited to image types.
        if (SettingsHelper.isLoadPhotoFromGallery()) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType("image/*");

        final Intent chooser = Intent.createChooser(intent, "Choose a Picture");
        startActivityForResult(chooser, ACTION_REQUEST_GALLERY);
    }

    @Override
    public void onBackPressed() {
        // The system back key and every exit in this class publish the result here, preferring the
        // edited uri, then the original input, then null.
        if (imageUri != null) {
            DataSingletonHelper.getInstance().selectedUri = imageUri;
        } else if (inputUri != null) {
            DataSingletonHelper.getInstance().selectedUri = inputUri;
        } else {
            DataSingletonHelper.getInstance().selectedUri = null;
        }
        super.onBackPressed();
    }
}
