/*
 * Lets the user pick a photo source, camera or gallery, behind animated panels, and hands the
 * chosen Uri on. A tap calls flyOut, which plays the exit animations once. When the bottom
 * holder's animation ends, callMethod calls displayCamera or displayGallery by reflection. Results
 * return to onActivityResult under request code 0 for the camera or 1 for the picker. A good
 * result puts the Uri into DataSingletonHelper's selectedUri, then either opens
 * PhotoEditorActivity or goes back. clickStatus blocks further taps until flyIn sets it again,
 * either in onStart or after a failed reflective call.
 */
package me.renviria.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelmemex.library.UriToUrl;

import java.lang.reflect.Method;

import me.renviria.camera.R;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.helpers.SettingsHelper;
import me.renviria.camera.helpers.ToasterHelper;

public class SelectionPhotoActivity extends Activity {

    @InjectView(R.id.rlTopHolder)
    RelativeLayout rlTopHolder;
    @InjectView(R.id.rlBottomHolder)
    RelativeLayout rlBottomHolder;
    @InjectView(R.id.rlStepNumber)
    RelativeLayout rlStepNumber;
    @InjectView(R.id.tvChoiceLibrary)
    TextView tvChoiceLibrary;
    @InjectView(R.id.tvChoiceCamera)
    TextView tvChoiceCamera;

    /**
     * Read from EXTRA_FROM_PHOTO. When true, the picker opens straight from onCreate, and a chosen
     * photo leads on to PhotoEditorActivity instead of going back.
     */
    private boolean autoEditor;

    /**
     * For the camera, this is the file the capture is asked to write into. For the gallery, it is
     * the Uri the picker returned. It is kept across re-creation under the key "imageUri".
     */
    private Uri imageUri;
    /**
     * Holds only the animation loaded last. flyOut relies on this: after its three loads it refers
     * to the bottom holder's exit animation.
     */
    private Animation animation;
    /**
     * True while the choices accept a tap. flyOut sets it false, so repeated taps during the exit
     * animation start nothing. flyIn sets it true again.
     */
    private boolean clickStatus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's file survives the screen being re-created while the camera is open.
        if (savedInstanceState != null) imageUri = savedInstanceState.getParcelable("imageUri");
        autoEditor = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_PHOTO, false);
        setContentView(R.layout.activity_selection_photo);
        ButterKnife.inject(this);
        tvChoiceLibrary.setShadowLayer(1, 0, 0, Color.BLACK);
        tvChoiceCamera.setShadowLayer(1, 0, 0, Color.BLACK);
        // In this mode the picker opens with no tap, and no fly-out animation plays before it.
        if(autoEditor) displayGallery();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate, or the camera file is lost after
        // re-creation.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onStart() {
        // Asks for no window transition, so the only motion seen is the holders sliding in through
        // flyIn.
        overridePendingTransition(0, 0);
        flyIn();
        super.onStart();
    }

    @Override
    protected void onStop() {
        overridePendingTransition(0, 0);
        super.onStop();
    }

    /**
     * Runs at most once per fly-in. The listener sits on the bottom holder's animation, so
     * method_name is called when that animation ends, not when the step number or top holder
     * finish.
     */
    private void flyOut(final String method_name) {
        if (clickStatus) {
            clickStatus = false;
            animation = AnimationUtils.loadAnimation(this, R.anim.step_number_back);
            rlStepNumber.startAnimation(animation);
            animation = AnimationUtils.loadAnimation(this, R.anim.holder_top_back);
            rlTopHolder.startAnimation(animation);
            animation = AnimationUtils.loadAnimation(this, R.anim.holder_bottom_back);
            rlBottomHolder.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    callMethod(method_name);
                }
            });
        }
    }

    /**
     * Also called from callMethod when reflection fails, so the panels come back and a tap works
     * again.
     */
    private void flyIn() {
        clickStatus = true;
        animation = AnimationUtils.loadAnimation(this, R.anim.holder_top);
        rlTopHolder.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.holder_bottom);
        rlBottomHolder.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.step_number);
        rlStepNumber.startAnimation(animation);
    }

    // Methods are invoked by name once the fly-out animation ends
    private void callMethod(String method_name) {
        // "finish" is handled here without reflection. It comes from onBackPressed.
        if (method_name.equals("finish")) {
            overridePendingTransition(0, 0);
            finish();
        } else {
            try {
                // Lookup is by exact name with no parameters. On any exception the choices fly
                // back in, so they can be tapped again. Renaming displayCamera or displayGallery
                // without updating the strings passed to flyOut makes the button do nothing.
                Method method = getClass().getDeclaredMethod(method_name);
                method.invoke(this);
            } catch (Exception e) {
                flyIn();
            }
        }
    }

    /**
     * Public and taking a View: this is the form Android requires for a handler named in a
     * layout's onClick attribute.
     */
    public void startCamera(View view) {
        flyOut("displayCamera");
    }

    public void startGallery(View view) {
        flyOut("displayGallery");
    }

    /**
     * Sets imageUri before the capture starts, so request code 0 in onActivityResult knows which
     * file to show or delete.
     */
    private void displayCamera() {
        imageUri = Uri.fromFile(FileManagerHelper.getNextFileName(this));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 0);
    }

    private void displayGallery() {
        Intent intent;
        // Shows the no_media toast and stops unless external storage reports mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
            ToasterHelper.make(getApplicationContext(), R.string.no_media);
            return;
        }
        if (SettingsHelper.isLoadPhotoFromGallery()) {
            intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, "Choose a Picture");
        startActivityForResult(chooser, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 is the camera and 1 is the picker. Any other code closes the screen.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // From Camera
                    try {
                        displayPhotoActivity();
                    } catch (Exception ex) {
                        ToasterHelper.make(getApplicationContext(), R.string.error_img_not_found);
                    }
                } else {
                    // The capture was cancelled or failed, so the file prepared in displayCamera
                    // is deleted. The screen stays open.
                    try {
                        UriToUrl.deleteUri(getApplicationContext(), imageUri);
                    } catch (Exception ex) {
                        ToasterHelper.make(getApplicationContext(), R.string.error_img_not_found);
                    }
                }
                break;
            case 1:
                // From Gallery
                if (resultCode == RESULT_OK) {
                    try {
                        // If data is null, the exception is caught and the image-not-found toast
                        // is shown instead.
                        imageUri = data.getData();
                        displayPhotoActivity();
                    } catch (Exception e) {
                        ToasterHelper.make(getApplicationContext(), R.string.error_img_not_found);
                    }
                } else {
                    // A cancelled pick closes this screen with no transition.
                    overridePendingTransition(0, 0);
                    finish();
                }
                break;
            default:
                overridePendingTransition(0, 0);
                finish();
                break;
        }
    }

    /**
     * selectedUri in DataSingletonHelper is how the chosen photo reaches the next screen. With
     * autoEditor set, the editor is opened and this screen finishes. Otherwise onBackPressed plays
     * the fly-out and returns.
     */
    private void displayPhotoActivity() {
        DataSingletonHelper.getInstance().selectedUri = imageUri;
        overridePendingTransition(0, 0);
        if (autoEditor) {
            Intent intent = new Intent(this, PhotoEditorActivity.class);
            intent.putExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_PHOTO, true);
            startActivity(intent);
            finish();
        } else onBackPressed();
    }

    /**
     * The exit animation starts, but super.onBackPressed runs at once, without waiting for it to
     * end.
     */
    @Override
    public void onBackPressed() {
        flyOut("finish");
        super.onBackPressed();
    }

}
