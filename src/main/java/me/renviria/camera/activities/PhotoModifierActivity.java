/*
 * Edits a single photo. The user picks an image through a chooser, and it is decoded off the main
 * thread into the merging image view. Frame, texture and light overlays are chosen from three
 * image lists that share one container and are shown one at a time. The effect, orientation,
 * splash, crop and more tools open SelectionPhotoPlusActivity, passing the current URI and tool
 * through the DataSingletonHelper singleton and marking pendingEvent so onResume reloads whatever
 * URI comes back. Save writes a copy of the view's bitmap, and back asks for confirmation before
 * recycling the photo and finishing.
 */
package me.renviria.camera.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.aviary.android.feather.sdk.internal.filters.ToolLoaderFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import me.renviria.camera.R;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.async.DownloadBitmapAsyncTask;
import me.renviria.camera.async.SaveBitmapAsyncTask;
import me.renviria.camera.dialogs.CloseDialog;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.SettingsHelper;
import me.renviria.camera.interfaces.HandleResult;
import me.renviria.camera.views.ArrayImageView;
import me.renviria.camera.views.MergerImageView;

public class PhotoModifierActivity extends Activity implements CloseDialog.OnCloseHandle {
    /**
     * This request code is checked in onActivityResult; only a result carrying it loads a photo.
     */
    private static final int ACTION_REQUEST_GALLERY = 5001;
    @InjectView(R.id.ivImageModifier)
    MergerImageView ivImageModifier;
    @InjectView(R.id.llSubToolEffect)
    LinearLayout llSubToolEffect;
    @InjectView(R.id.llSubToolAutomatic)
    LinearLayout llSubToolAutomatic;
    private ArrayImageView mBorderImageView;
    private ArrayImageView mTextureImageView;
    private ArrayImageView mLightImageView;
    /**
     * Null until the first successful load. While it is null, the tool handlers reopen the picker
     * and save shows a toast.
     */
    private Bitmap bmPhoto;
    /**
     * URI of the current photo. It is handed to the editor through the singleton and compared in
     * onResume to decide whether to reload.
     */
    private Uri savedUri;
    /**
     * True until the first photo arrives, so the centering drag in setBitmapFirstTime runs once
     * per activity instance and not on each reload.
     */
    private boolean bitmapFirstTime;
    private CloseDialog closeDialog;
    /**
     * EFFECT_PHOTO is set just before the editor is launched and reset to NONE at the end of every
     * onResume, so only the first resume after that launch can reload.
     */
    private PendingEvent pendingEvent;
    private HandleResult onReceivedPhoto = new HandleResult() {
        @Override
        public void onSuccessful(Object data) {
            // The load task hands back a Bitmap typed as Object, so this cast relies on that
            // task's contract.
            bmPhoto = (Bitmap) data;
            ivImageModifier.setImageBitmap(bmPhoto);
            if (bitmapFirstTime) {
                bitmapFirstTime = false;
                setBitmapFirstTime(bmPhoto);
            }
        }

        @Override
        public void onFail() {
            Toast.makeText(PhotoModifierActivity.this, "Fail to load bitmap. Please try again!", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Each picker callback sends the chosen bitmap to one overlay slot of the image view; only the
     * texture callback also passes the item's string data.
     */
    private ArrayImageView.ArrayImageChoiceHandle onChangeBorderTPhoto = new ArrayImageView.ArrayImageChoiceHandle() {
        @Override
        public void onChoice(Bitmap bitmap, String data) {
            ivImageModifier.setBitmapBorder(bitmap);
        }
    };
    private ArrayImageView.ArrayImageChoiceHandle onChangeLightTPhoto = new ArrayImageView.ArrayImageChoiceHandle() {
        @Override
        public void onChoice(Bitmap bitmap, String data) {
            ivImageModifier.setBitmapLight(bitmap);
        }
    };
    private ArrayImageView.ArrayImageChoiceHandle onChangeTextureTPhoto = new ArrayImageView.ArrayImageChoiceHandle() {
        @Override
        public void onChoice(Bitmap bitmap, String data) {
            ivImageModifier.setBitmapTexture(bitmap, data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_modifier);
        ButterKnife.inject(this);

        // The activity is both owner and close handler, so choiceClose and choiceCancel below
        // receive the dialog's answer.
        closeDialog = new CloseDialog(this, this);
        pendingEvent = PendingEvent.NONE;
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The three lists are built from the static asset lists and added to the same container.
        // They are then hidden, so no overlay list shows until its tool button is tapped.
        mBorderImageView = new ArrayImageView(this, StaticApi.getBorderPhotos(this), onChangeBorderTPhoto);
        mTextureImageView = new ArrayImageView(this, StaticApi.getTexturePhotos(this), onChangeTextureTPhoto);
        mLightImageView = new ArrayImageView(this, StaticApi.getLightPhotos(this), onChangeLightTPhoto);

        llSubToolAutomatic.addView(mBorderImageView.view);
        llSubToolAutomatic.addView(mTextureImageView.view);
        llSubToolAutomatic.addView(mLightImageView.view);

        mBorderImageView.view.setVisibility(View.GONE);
        mTextureImageView.view.setVisibility(View.GONE);
        mLightImageView.view.setVisibility(View.GONE);
        // Opens the picker straight away. The result arrives later in onActivityResult, after
        // bitmapFirstTime has been set below.
        onChangePhoto();
        ivImageModifier.setRotateTouchCount(3);
        bitmapFirstTime = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the current photo and URI untouched; only a successful gallery
        // result starts a new load.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTION_REQUEST_GALLERY: {
                    savedUri = data.getData();
                    new DownloadBitmapAsyncTask(PhotoModifierActivity.this, data.getData(), onReceivedPhoto).execute();
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (pendingEvent) {
            case EFFECT_PHOTO: {
                // Reloads when the editor left a different URI or cleared it. If it still equals
                // savedUri, the current bitmap stays and the singleton keeps its value.
                if (DataSingletonHelper.getInstance().selectedUri == null || !DataSingletonHelper.getInstance().selectedUri.equals(savedUri)) {
                    savedUri = DataSingletonHelper.getInstance().selectedUri;
                    DataSingletonHelper.getInstance().selectedUri = null;
                    new DownloadBitmapAsyncTask(this, savedUri, onReceivedPhoto).execute();
                }
                break;
            }
        }
        pendingEvent = PendingEvent.NONE;
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the dialog decides through choiceClose or
        // choiceCancel.
        closeDialog.show();
    }

    @OnClick(R.id.llToolPhoto)
    public void onChangePhoto() {
        pickFromGallery(ACTION_REQUEST_GALLERY);
    }

    @OnClick(R.id.llToolFrame)
    public void onShowFrameTool(View view) {
        // The three overlay tools follow one pattern. With no photo they open the picker. With
        // their list hidden, they hide every tool, highlight this button and show the list.
        // Otherwise a second tap unhighlights the button and hides the list, so at most one list
        // is visible.
        if (bmPhoto == null) {
            onChangePhoto();
        } else if (mBorderImageView.view.getVisibility() == View.GONE) {
            hideAllTools();
            view.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
            mBorderImageView.view.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.tool_main));
            mBorderImageView.view.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.llToolTexture)
    public void onShowTextureTool(View view) {
        if (bmPhoto == null) {
            onChangePhoto();
        } else if (mTextureImageView.view.getVisibility() == View.GONE) {
            hideAllTools();
            view.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
            mTextureImageView.view.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.tool_main));
            mTextureImageView.view.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.llToolLight)
    public void onShowLightTool(View view) {
        if (bmPhoto == null) {
            onChangePhoto();
        } else if (mLightImageView.view.getVisibility() == View.GONE) {
            hideAllTools();
            view.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
            mLightImageView.view.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.tool_main));
            mLightImageView.view.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.llToolEffect)
    public void onEffect(View view) {
        if (bmPhoto == null) {
            onChangePhoto();
        } else {
            hideAllTools();
            Intent intent = new Intent(PhotoModifierActivity.this, SelectionPhotoPlusActivity.class);
            intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
            // The editor activity reads the tool and URI from the singleton. Both must be set
            // before startActivity, and so must pendingEvent, because onResume runs when the
            // editor returns.
            DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.EFFECTS;
            pendingEvent = PendingEvent.EFFECT_PHOTO;
            DataSingletonHelper.getInstance().selectedUri = savedUri;
            startActivity(intent);
        }
    }

    @OnClick(R.id.llToolOrientation)
    public void onOrientation() {
        if (bmPhoto == null) {
            onChangePhoto();
        } else {
            hideAllTools();
            pendingEvent = PendingEvent.EFFECT_PHOTO;
            Intent intent = new Intent(PhotoModifierActivity.this, SelectionPhotoPlusActivity.class);
            intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
            DataSingletonHelper.getInstance().selectedUri = savedUri;
            DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.ORIENTATION;
            startActivity(intent);
        }
    }

    @OnClick(R.id.llToolSplash)
    public void onSplash(View view) {
        if (bmPhoto == null) {
            onChangePhoto();
        } else {
            hideAllTools();
            pendingEvent = PendingEvent.EFFECT_PHOTO;
            Intent intent = new Intent(PhotoModifierActivity.this, SelectionPhotoPlusActivity.class);
            intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
            DataSingletonHelper.getInstance().selectedUri = savedUri;
            DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.SPLASH;
            startActivity(intent);
        }
    }

    @OnClick(R.id.llToolMore)
    public void onMore(View view) {
        if (bmPhoto == null) {
            onChangePhoto();
        } else {
            hideAllTools();
            pendingEvent = PendingEvent.EFFECT_PHOTO;
            Intent intent = new Intent(PhotoModifierActivity.this, SelectionPhotoPlusActivity.class);
            intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
            DataSingletonHelper.getInstance().selectedUri = savedUri;
            // A null tool, unlike the other handlers, names no preset tool.
            DataSingletonHelper.getInstance().selectedTool = null;
            startActivity(intent);
        }
    }

    @OnClick(R.id.llToolCrop)
    public void onCrop(View view) {
        if (bmPhoto == null) {
            onChangePhoto();
        } else {
            hideAllTools();
            pendingEvent = PendingEvent.EFFECT_PHOTO;
            Intent intent = new Intent(PhotoModifierActivity.this, SelectionPhotoPlusActivity.class);
            intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
            DataSingletonHelper.getInstance().selectedUri = savedUri;
            DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.CROP;
            startActivity(intent);
        }
    }

    @OnClick(R.id.llToolSave)
    public void onSave() {
        if (bmPhoto == null) {
            Toast.makeText(this, "Document is null. Please choose a photo!", Toast.LENGTH_LONG).show();
        } else {
            hideAllTools();
            // Saves a copy taken from the view rather than bmPhoto, and passes no result callback.
            new SaveBitmapAsyncTask(PhotoModifierActivity.this, ivImageModifier.getCloneBitmap(), null).execute();
        }
    }

    /**
     * Resets the highlight on the four tool buttons that can be highlighted and hides the effect
     * row and the three overlay lists. Each tool calls it before showing its own list or leaving
     * the activity.
     */
    private void hideAllTools() {
        findViewById(R.id.llToolEffect).setBackgroundColor(getResources().getColor(R.color.tool_main));
        llSubToolEffect.setVisibility(View.GONE);

        findViewById(R.id.llToolFrame).setBackgroundColor(getResources().getColor(R.color.tool_main));
        mBorderImageView.view.setVisibility(View.GONE);

        findViewById(R.id.llToolTexture).setBackgroundColor(getResources().getColor(R.color.tool_main));
        mTextureImageView.view.setVisibility(View.GONE);

        findViewById(R.id.llToolLight).setBackgroundColor(getResources().getColor(R.color.tool_main));
        mLightImageView.view.setVisibility(View.GONE);
    }

    /**
     * Its value comes back as requestCode in onActivityResult.
     * The setting picks ACTION_PICK or ACTION_GET_CONTENT.
     */
    private void pickFromGallery(int requestCode) {
        Intent intent;
        if (SettingsHelper.isLoadPhotoFromGallery()) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType("image/*");
        // Wrapping the intent in a chooser shows the app list on every pick, even when the user
        // has set a default app.
        Intent chooser = Intent.createChooser(intent, "Choose a Picture");
        startActivityForResult(chooser, requestCode);
    }

    @Override
    public void choiceClose() {
        try {
            // Recycling frees the pixel memory now. The isRecycled check avoids a second recycle,
            // and any exception is swallowed so that finishing still happens.
            if (bmPhoto != null && !bmPhoto.isRecycled()) {
                bmPhoto.recycle();
            }
        } catch (Exception ignored) {
        }
        savedUri = null;
        bmPhoto = null;
        PhotoModifierActivity.this.finish();
    }

    @Override
    public void choiceCancel() {
    }

    private void setBitmapFirstTime(final Bitmap bitmap) {
        // The listener waits for a layout pass so the view's measured sizes are known before
        // centering.
        ivImageModifier.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the centering runs once; the removal method
                // has a different name before API 16.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    ivImageModifier.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    ivImageModifier.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Simulate a drag from the origin to center the drawable inside the view
                Drawable d = ivImageModifier.getDrawable();
                Rect imageBounds = d.getBounds();
                // These offsets center the drawable. A 1080x1200 view with 800x600 bounds gives
                // 140 and 300; a drawable larger than the view gives negative offsets.
                float offsetX = (ivImageModifier.getMeasuredWidth() - imageBounds.width()) / 2.0f;
                float offsetY = (ivImageModifier.getMeasuredHeight() - imageBounds.height()) / 2.0f;
                MotionEvent me_begin, me_end;
                // Both events share one timestamp and start at the origin, so the view's touch
                // handler sees the MOVE as a shift of offsetX and offsetY from the DOWN.
                me_begin = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
                me_end = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, offsetX, offsetY, 0);

                ivImageModifier.onTouch(ivImageModifier, me_begin);
                ivImageModifier.onTouch(ivImageModifier, me_end);
            }
        });
    }

    /**
     * There are only two states: nothing pending, or a return from the editor that may carry a new
     * URI.
     */
    private enum PendingEvent {
        NONE, EFFECT_PHOTO
    }
}
