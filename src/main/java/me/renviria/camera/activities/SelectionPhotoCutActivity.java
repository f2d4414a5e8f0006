/*
 * Lets the user cut a region out of a photo with a HandCropView, preview the cut, and save it. The
 * photo comes from DataSingletonHelper's selectedUri, or from a gallery pick when that is null.
 * DownloadBitmapAsyncTask decodes it, and onReceivedPhoto puts a new HandCropView into llRootCrop.
 * Crop and seek bar changes draw handCropView's result into ivImageModifier and swap which of the
 * two views is shown; the reset buttons swap them back. Apply saves ivImageModifier's bitmap
 * through SaveBitmapAsyncTask. Unless stand-alone, it then writes the saved Uri back into
 * selectedUri before going back.
 */
package me.renviria.camera.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

import me.renviria.camera.R;
import me.renviria.camera.async.DownloadBitmapAsyncTask;
import me.renviria.camera.async.SaveBitmapAsyncTask;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.ConstantsHelper.RequestCodeConstants;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.helpers.SettingsHelper;
import me.renviria.camera.interfaces.HandleResult;
import me.renviria.camera.views.MergerImageView;
import me.renviria.camera.views.crop.HandCropView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SelectionPhotoCutActivity extends Activity implements DiscreteSeekBar.OnProgressChangeListener {

    @InjectView(R.id.llSubToolCrop)
    LinearLayout llSubToolCrop;
    @InjectView(R.id.llRootCrop)
    LinearLayout llRootCrop;
    @InjectView(R.id.ivImageModifier)
    MergerImageView ivImageModifier;
    @InjectView(R.id.discreteSeekBarAlpha)
    DiscreteSeekBar discreteSeekBarAlpha;
    @InjectView(R.id.checkBoxNoneCrop)
    CheckBox checkBoxNoneCrop;

    /**
     * The temp folder from FileManagerHelper where applied results are saved. getNextFileName
     * treats a null or missing folder as a failure.
     */
    private File mGalleryFolder;
    /**
     * Null until the first photo is decoded. Every button handler and onProgressChanged check for
     * null and do nothing before then. It is replaced each time a new photo arrives.
     */
    private HandCropView handCropView;
    private Bitmap bmPhoto;
    /**
     * From EXTRA_FROM_STAND_ALONE. It picks which save path onApply takes.
     */
    private boolean isStandAlone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_cut);
        ButterKnife.inject(this);
        isStandAlone = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_STAND_ALONE, false);
        mGalleryFolder = FileManagerHelper.getPhotoFramePathTmp();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // With no Uri handed in, asks the gallery; otherwise it decodes the given Uri.
        if (DataSingletonHelper.getInstance().selectedUri == null) {
            pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY);
        } else {
            new DownloadBitmapAsyncTask(this, DataSingletonHelper.getInstance().selectedUri, onReceivedPhoto).execute();
        }
        // onReceivedPhoto uses mContext to build each HandCropView.
        mContext = this;
        discreteSeekBarAlpha.setOnProgressChangeListener(this);
        ivImageModifier.setRotateTouchCount(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, including a cancelled pick, sends the user back. A good pick
        // is decoded and replaces the current photo through onReceivedPhoto.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCodeConstants.ACTION_REQUEST_GALLERY:
                    new DownloadBitmapAsyncTask(this, data.getData(), onReceivedPhoto).execute();
                    break;
                default:
                    break;
            }
        } else {
            onBackPressed();
        }
    }

    @OnClick(R.id.btApply)
    public void onApply() {
        // The stand-alone save passes null for the result handler. No Uri is stored, and the
        // screen stays open.
        if (isStandAlone) new SaveBitmapAsyncTask(this, ivImageModifier.getCloneBitmap(), null).execute();
        else {
            File file = getNextFileName();
            // With no usable temp folder, a save_failed toast is shown and nothing is written.
            if (file == null) {
                Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
                return;
            }
            new SaveBitmapAsyncTask(this, ivImageModifier.getCloneBitmap(), file.getAbsolutePath(), new HandleResult() {
                @Override
                public void onSuccessful(Object obj) {
                    // The result arrives as a Uri and becomes the selectedUri read by the screen
                    // that opened this one.
                    DataSingletonHelper.getInstance().selectedUri = (Uri) obj;
                    onBackPressed();
                }

                @Override
                public void onFail() {

                }
            }).execute();
        }
    }

    /**
     * Name is package name plus current millis plus ".png", e.g. "me.renviria.camera" + 1234567 +
     * ".png". Returns null when the temp folder is null or does not exist.
     */
    private File getNextFileName() {
        return mGalleryFolder != null && mGalleryFolder.exists() ? new File(mGalleryFolder, getPackageName() + System.currentTimeMillis() + ".png") : null;
    }

    @OnClick(R.id.btCropPhoto)
    public void onCrop() {
        // The first argument to getResultBitmap is true when the no-crop checkbox is unchecked.
        // The second is the alpha seek bar's progress. The result replaces the cut view on screen.
        if (handCropView != null) {
            llSubToolCrop.setVisibility(View.GONE);
            ivImageModifier.setImageBitmap(handCropView.getResultBitmap(!checkBoxNoneCrop.isChecked(), discreteSeekBarAlpha.getProgress()));
            ivImageModifier.setVisibility(View.VISIBLE);
            handCropView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btReset)
    public void onResetCrop() {
        // Brings the cut view back and hides the preview, but leaves llSubToolCrop hidden.
        if (handCropView != null) {
            handCropView.resetView();
            ivImageModifier.setVisibility(View.GONE);
            handCropView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btReset2)
    public void onResetCrop2() {
        // Same as onResetCrop, except the sub tool row is shown again.
        if (handCropView != null) {
            llSubToolCrop.setVisibility(View.VISIBLE);
            handCropView.resetView();
            ivImageModifier.setVisibility(View.GONE);
            handCropView.setVisibility(View.VISIBLE);
        }
    }

    private Context mContext;
    HandCropView.HandleCrop handleCrop = new HandCropView.HandleCrop() {
        @Override
        public void allowCrop() {

        }
    };
    /**
     * Runs for each decoded photo. Any earlier HandCropView is removed before a new one is added,
     * so llRootCrop holds only one. ivImageModifier is made INVISIBLE here, which keeps its layout
     * space, while the other handlers use GONE.
     */
    private HandleResult onReceivedPhoto = new HandleResult() {
        @Override
        public void onSuccessful(Object obj) {
            bmPhoto = (Bitmap) obj;
            if (handCropView != null) {
                try {
                    llSubToolCrop.setVisibility(View.GONE);
                    llRootCrop.removeView(handCropView);
                } catch (Exception e) {
                }
            }
            handCropView = new HandCropView(mContext, bmPhoto, handleCrop);
            llRootCrop.addView(handCropView);
            ivImageModifier.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFail() {
            // The screen is left as it was. Any earlier photo and cut view stay in place.
            Toast.makeText(SelectionPhotoCutActivity.this, "Fail to load bitmap. Please try again!", Toast.LENGTH_LONG).show();
        }
    };

    private void pickFromGallery(int pendingResult) {
        Intent intent;
        if (SettingsHelper.isLoadPhotoFromGallery()) {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, "Choose a Picture");
        // The code comes back as requestCode in onActivityResult; only ACTION_REQUEST_GALLERY is
        // acted on.
        startActivityForResult(chooser, pendingResult);
    }


    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (handCropView != null) {
            llSubToolCrop.setVisibility(View.GONE);
            ivImageModifier.setImageBitmap(handCropView.getResultBitmap(!checkBoxNoneCrop.isChecked(), discreteSeekBarAlpha.getProgress()));
            ivImageModifier.setVisibility(View.VISIBLE);
            handCropView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }
}
