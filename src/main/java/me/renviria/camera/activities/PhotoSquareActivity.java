/*
 * Composes a square picture from two layers: a sharp foreground image, positioned, scaled and
 * framed, over a blurred background that fills the square. Photos arrive either from the system
 * picker through onActivityResult or from SelectionPhotoPlusActivity. That screen hands URIs back
 * through DataSingletonHelper, and pendingEvent records which layer onResume must reload when the
 * activity returns. Loaded images live in bitmapForeground and bitmapBackground. The background is
 * kept unblurred and scaled to screen width, so the seek bar can blur it again at any strength. A
 * null bitmapBackground means no photo exists yet, and every tool button except save then restarts
 * the first pick.
 */
package me.renviria.camera.activities;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.aviary.android.feather.sdk.internal.filters.ToolLoaderFactory;
import com.commit451.nativestackblur.NativeStackBlur;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import me.renviria.camera.R;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.async.DownloadBitmapAsyncTask;
import me.renviria.camera.async.SaveBitmapAsyncTask;
import me.renviria.camera.dialogs.CloseDialog;
import me.renviria.camera.helpers.BitmapHelper;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.ConstantsHelper.RequestCodeConstants;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.SettingsHelper;
import me.renviria.camera.helpers.UIHelper;
import me.renviria.camera.interfaces.HandleResult;
import me.renviria.camera.views.ArrayImageView;
import me.renviria.camera.views.SmartImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class PhotoSquareActivity extends Activity implements CloseDialog.OnCloseHandle {

    /**
     * Which layer the next edit targets: 0 both, 1 foreground, 2 background, as set by the three
     * choice buttons.
     */
    private int editOn = 0;
    @InjectView(R.id.rlMainScreen)
    RelativeLayout rlMainScreen;
    @InjectView(R.id.llSubToolBlur)
    LinearLayout llSubToolBlur;
    @InjectView(R.id.llSubToolEffect)
    LinearLayout llSubToolEffect;
    @InjectView(R.id.llSubToolAutomatic)
    LinearLayout llSubToolAutomatic;
    @InjectView(R.id.llToolChoicePhoto)
    LinearLayout llToolChoicePhoto;
    @InjectView(R.id.llBoth)
    LinearLayout llBoth;
    @InjectView(R.id.llBackground)
    LinearLayout llBackground;
    @InjectView(R.id.llForeground)
    LinearLayout llForeground;
    @InjectView(R.id.ivImageBackground)
    ImageView ivImageBackground;
    @InjectView(R.id.ivImageForeground)
    SmartImageView ivImageForeground;
    @InjectView(R.id.discreteSeekBarBlur)
    DiscreteSeekBar discreteSeekBarBlur;
    /**
     * Frame picker whose view sits inside llSubToolAutomatic and is shown or hidden by the frame
     * tool.
     */
    private ArrayImageView mBorderImageView;
    /**
     * Puts the chosen frame bitmap around the foreground view.
     */
    private ArrayImageView.ArrayImageChoiceHandle onChangeBorderTopPhoto = new ArrayImageView.ArrayImageChoiceHandle() {
        @Override
        public void onChoice(Bitmap bitmap, String url) {
            ivImageForeground.setBitmapBorder(bitmap);
        }
    };
    private CloseDialog closeDialog;
    /**
     * URIs of the photos currently shown on top and behind. onResume compares against them to tell
     * whether the selection screen returned a different image.
     */
    private Uri savedTopUri;
    private Uri savedBlurUri;
    /**
     * Current blur radius from the seek bar, 0 to 100. Each newly loaded background is blurred
     * with it so the picture matches the slider.
     */
    private int blurValue;
    private Bitmap bitmapForeground;
    /**
     * Unblurred background source, scaled to screen width. Only blurred results go to the view, so
     * every slider change starts again from this source and blur never builds up.
     */
    private Bitmap bitmapBackground;
    /**
     * Read once in onCreate and used as the side length of the square stage.
     */
    private int screenWidth;

    private DiscreteSeekBar.OnProgressChangeListener onProgressBlurChangeListener = new DiscreteSeekBar.OnProgressChangeListener() {

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        }

        // The blur is posted to the background view's queue, so it runs on the main thread after
        // the current event; value is final so that runnable can use it. Example: sliding from 80
        // to 20 blurs the stored source with radius 20, giving a lighter picture rather than blur
        // applied on top of blur.
        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, final int value, boolean fromUser) {
            ivImageBackground.post(new Runnable() {
                @Override
                public void run() {
                    blurValue = value;
                    final Bitmap tmp = NativeStackBlur.process(bitmapBackground, value);
                    ivImageBackground.setImageBitmap(tmp);
                }
            });

        }

    };

    /**
     * Marks both layers as the edit target and highlights this button while the other two go back
     * to the normal colour. The foreground and background handlers mirror this with 1 and 2.
     */
    @OnClick(R.id.llBoth)
    public void onBothChoice() {
        editOn = 0;
        llBoth.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
        llBackground.setBackgroundColor(getResources().getColor(R.color.tool_main));
        llForeground.setBackgroundColor(getResources().getColor(R.color.tool_main));
    }

    @OnClick(R.id.llForeground)
    public void onForegroundChoice() {
        editOn = 1;
        llBoth.setBackgroundColor(getResources().getColor(R.color.tool_main));
        llBackground.setBackgroundColor(getResources().getColor(R.color.tool_main));
        llForeground.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
    }

    @OnClick(R.id.llBackground)
    public void onBackgroundChoice() {
        editOn = 2;
        llBoth.setBackgroundColor(getResources().getColor(R.color.tool_main));
        llBackground.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
        llForeground.setBackgroundColor(getResources().getColor(R.color.tool_main));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before inject, because the binder looks up every view in
        // this layout.
        setContentView(R.layout.activity_photo_square);
        ButterKnife.inject(this);

        //Init vars
        closeDialog = new CloseDialog(this, this);
        // pendingEvent must be non-null before the first onResume, which switches on it.
        pendingEvent = PendingEvent.NONE;
        screenWidth = UIHelper.getScreenWidth(this);

        //Init view
        rlMainScreen.getLayoutParams().height = screenWidth;

        //Start choice tool photo
        pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY);

        //Init ad view
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Init blur tool
        discreteSeekBarBlur.setMax(100);
        discreteSeekBarBlur.setMin(0);
        // The default radius is stored before the slider shows it, so the first background load
        // already blurs at 50.
        blurValue = 50;
        discreteSeekBarBlur.setProgress(blurValue);
        // The listener is attached after the initial progress is set, so setting 50 does not run a
        // blur before any background exists.
        discreteSeekBarBlur.setOnProgressChangeListener(onProgressBlurChangeListener);
        // The photo choice row starts hidden.
        llToolChoicePhoto.setVisibility(View.GONE);

        // Built from StaticApi's border list and hidden at start; onShowFrameTool toggles it.
        mBorderImageView = new ArrayImageView(this, StaticApi.getBorderPhotos(this), onChangeBorderTopPhoto);
        llSubToolAutomatic.addView(mBorderImageView.view);
        mBorderImageView.view.setVisibility(View.GONE);
    }

    /**
     * The request code travels to onActivityResult, which uses it to decide which layer the picked
     * image replaces. SettingsHelper chooses between a gallery pick and a generic content request.
     */
    private void pickFromGallery(int code) {
        Intent intent;
        if (SettingsHelper.isLoadPhotoFromGallery()) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        intent.setType("image/*");
        // The chooser lets the user pick the app each time instead of going to a remembered
        // default.
        Intent chooser = Intent.createChooser(intent, "Choose a Picture");
        startActivityForResult(chooser, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns without changing anything.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The first photo is not loaded here. It goes through SelectionPhotoPlusActivity
                // with no tool selected, and pendingEvent makes onResume load whatever URI that
                // screen leaves in DataSingletonHelper.
                case RequestCodeConstants.ACTION_REQUEST_GALLERY:
                    // Both layers start from the same photo.
                    savedBlurUri = savedTopUri = data.getData();
                    pendingEvent = PendingEvent.EFFECT_FIRST_PHOTO_DELAY;
                    Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
                    intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
                    DataSingletonHelper.getInstance().selectedUri = data.getData();
                    DataSingletonHelper.getInstance().selectedTool = null;
                    startActivity(intent);
                    break;
                // Replacement picks skip the selection screen and load straight into the chosen
                // layer through the matching callback.
                case RequestCodeConstants.ACTION_REQUEST_GALLERY_FOREGROUND:
                    savedTopUri = data.getData();
                    new DownloadBitmapAsyncTask(this, data.getData(), onForeground)
                            .execute();
                    break;
                case RequestCodeConstants.ACTION_REQUEST_GALLERY_BACKGROUND:
                    savedBlurUri = data.getData();
                    new DownloadBitmapAsyncTask(this, data.getData(), onBackground)
                            .execute();
                    break;
                case RequestCodeConstants.ACTION_REQUEST_GALLERY_BOTH:
                    savedTopUri = savedBlurUri = data.getData();
                    new DownloadBitmapAsyncTask(this, data.getData(), onBoth)
                            .execute();
                    break;
            }
        }
    }

    /**
     * Fills both layers from one bitmap: the foreground as it is, and the background as a copy
     * scaled to screen width and blurred at the current slider value.
     */
    private HandleResult onBoth = new HandleResult() {
        @Override
        public void onSuccessful(Object result) {
            bitmapForeground = (Bitmap) result;
            ivImageForeground.setImageBitmap(bitmapForeground);

            // Copying keeps the two layers apart, so scaling the background does not change the
            // bitmap the foreground view shows.
            bitmapBackground = bitmapForeground.copy(bitmapForeground.getConfig(), bitmapForeground.isMutable());
            bitmapBackground = BitmapHelper.scaleDown(bitmapBackground, UIHelper.getScreenWidth(PhotoSquareActivity.this), false);

            final Bitmap tmp = NativeStackBlur.process(bitmapBackground, blurValue);
            ivImageBackground.setImageBitmap(tmp);
        }

        @Override
        public void onFail() {
            Toast.makeText(PhotoSquareActivity.this, getResources().getString(R.string.error_img_load_fail), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Replaces only the top layer; the background and its blur stay as they are.
     */
    private HandleResult onForeground = new HandleResult() {
        @Override
        public void onSuccessful(Object result) {
            bitmapForeground = (Bitmap) result;
            ivImageForeground.setImageBitmap(bitmapForeground);

        }

        @Override
        public void onFail() {
            Toast.makeText(PhotoSquareActivity.this, getResources().getString(R.string.error_img_load_fail), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Replaces only the background. bitmapBackground keeps the unblurred scaled image so later
     * slider moves start from it.
     */
    private HandleResult onBackground = new HandleResult() {
        @Override
        public void onSuccessful(Object result) {
            bitmapBackground = (Bitmap) result;
            bitmapBackground = BitmapHelper.scaleDown(bitmapBackground, UIHelper.getScreenWidth(PhotoSquareActivity.this), false);

            final Bitmap tmp = NativeStackBlur.process(bitmapBackground, blurValue);
            ivImageBackground.setImageBitmap(tmp);
        }

        @Override
        public void onFail() {
            Toast.makeText(PhotoSquareActivity.this, getResources().getString(R.string.error_img_load_fail), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Used only for the first photo, which also needs the foreground centred and scaled once
     * layout is done.
     */
    private HandleResult onBitmap = new HandleResult() {
        @Override
        public void onSuccessful(Object result) {
            initFirstTime((Bitmap) result);
        }

        @Override
        public void onFail() {
            Toast.makeText(PhotoSquareActivity.this, getResources().getString(R.string.error_img_load_fail), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Shows the first photo on both layers. Positioning waits for a layout pass because it needs
     * the view's measured size and the drawable's bounds.
     */
    private void initFirstTime(final Bitmap bitmap) {
        this.bitmapForeground = bitmap;
        this.ivImageForeground.setImageBitmap(this.bitmapForeground);

        this.ivImageForeground.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so centring and scaling
                        // happen once. The removal method has a different name from Jelly Bean on,
                        // hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ivImageForeground.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            ivImageForeground.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }

                        Drawable d = ivImageForeground.getDrawable();
                        Rect bounds = d.getBounds();

                        float tx, ty;

                        // Offset that brings the drawable's bounds to the middle of the view.
                        // Example: a 1080 wide view and 600 wide bounds give tx = (1080 - 600) / 2
                        // = 240.
                        tx = (ivImageForeground.getMeasuredWidth()
                                - bounds.width()) / 2.0f;
                        ty = (ivImageForeground.getMeasuredHeight()
                                - bounds.height()) / 2.0f;

                        ivImageForeground.setRotateTouchCount(3);

                        MotionEvent down = MotionEvent.obtain(0,
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
                        MotionEvent up = MotionEvent.obtain(0,
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
                        MotionEvent move = MotionEvent.obtain(0,
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, tx, ty, 0);

                        // Simulated drag that centers the drawable in the view
                        ivImageForeground.onTouch(ivImageForeground, down);
                        ivImageForeground.onTouch(ivImageForeground, move);

                        float bitmapWidth = bitmap.getWidth();
                        float bitmapHeight = bitmap.getHeight();

                        // Read after layout, so these are the view's real on-screen dimensions.
                        float imageView_Width = ivImageForeground.getWidth();
                        float imageView_Height = ivImageForeground.getHeight();

                        // Foreground takes three quarters of the view width
                        float newBitmap_Width = 0.75f * imageView_Width;
                        // Example: a 1080 wide view and a 3000 wide bitmap give 810 / 3000 = 0.27,
                        // applied around the view centre (540, height / 2).
                        float minScale = newBitmap_Width / bitmapWidth;

                        ivImageForeground.setScale(minScale, imageView_Width / 2, imageView_Height / 2);
                    }
                });

        // Same background setup as onBoth, because the first photo fills both layers.
        this.bitmapBackground = bitmapForeground.copy(bitmapForeground.getConfig(), bitmapForeground.isMutable());
        this.bitmapBackground = BitmapHelper.scaleDown(bitmapBackground, UIHelper.getScreenWidth(PhotoSquareActivity.this), false);

        final Bitmap tmp = NativeStackBlur.process(bitmapBackground, blurValue);
        ivImageBackground.setImageBitmap(tmp);
    }

    @OnClick(R.id.llToolPhoto)
    public void onChangePhoto() {
        // A null bitmapBackground means no photo has been loaded yet. Every tool then falls back
        // to picking the first photo.
        if (bitmapBackground == null) {
            pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY);
            return;
        }
        // Asks which layer to replace. Each choice reuses the picker with its own request code, so
        // onActivityResult sends the image to the right layer.
        new MaterialDialog.Builder(this)
                .title(("Select Photo").toUpperCase())
                .items(new String[]{"Replace Foreground photo", "Replace blur photo", "Replace both photos"})
                .titleGravity(GravityEnum.CENTER)
                .theme(Theme.DARK)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // Positions match the item list: 0 foreground, 1 blur (the background), 2
                        // both.
                        switch (i) {
                            case 0:
                                pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY_FOREGROUND);
                                break;
                            case 1:
                                pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY_BACKGROUND);
                                break;
                            case 2:
                                pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY_BOTH);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.llToolBlur)
    public void onShowBlurTool(View view) {
        if (bitmapBackground == null) {
            pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY);
            return;
        }
        // Opening the blur panel first closes every other panel and resets their buttons, then
        // highlights this one. A second tap closes it and restores the normal colour.
        if (llSubToolBlur.getVisibility() == View.GONE) {
            hideAllTools();
            view.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
            llSubToolBlur.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.tool_main));
            llSubToolBlur.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.llToolFrame)
    public void onShowFrameTool(View view) {
        if (bitmapBackground == null) {
            pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY);
            return;
        }
        // Same toggle as the blur tool, keyed on the frame picker's visibility.
        if (mBorderImageView.view.getVisibility() == View.GONE) {
            hideAllTools();
            view.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
            mBorderImageView.view.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.tool_main));
            mBorderImageView.view.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.llToolEffect)
    public void onEffect(View view) {
        if (bitmapBackground == null) {
            pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY);
            return;
        }
        hideAllTools();
        // The intent and the EFFECTS tool are prepared before the dialog. Each choice then only
        // sets the URI to edit and the pendingEvent that tells onResume which layer to reload.
        final Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
        intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
        DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.EFFECTS;
        new MaterialDialog.Builder(this)
                .title(("Effect Photo").toUpperCase())
                .items(new String[]{"Foreground photo", "Blur photo"})
                .titleGravity(GravityEnum.CENTER)
                .theme(Theme.DARK)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        switch (i) {
                            case 0:
                                // On return, onResume reloads the top layer if the editor produced
                                // a new URI.
                                pendingEvent = PendingEvent.EFFECT_TOP_PHOTO;
                                DataSingletonHelper.getInstance().selectedUri = savedTopUri;
                                startActivity(intent);
                                break;
                            case 1:

                                // On return, onResume reloads the background through onBackground,
                                // which re-applies the current blur.
                                pendingEvent = PendingEvent.EFFECT_BLUR_PHOTO;
                                DataSingletonHelper.getInstance().selectedUri = savedBlurUri;
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Tells onResume what to reload after another screen returns. The first photo takes two
     * resumes, one right after the picker and one after the selection screen, which is why it has
     * two states.
     */
    private enum PendingEvent {NONE, EFFECT_TOP_PHOTO, EFFECT_BLUR_PHOTO, EFFECT_BOTH_PHOTO, EFFECT_FIRST_PHOTO_DELAY, EFFECT_FIRST_PHOTO}

    private PendingEvent pendingEvent;

    @OnClick(R.id.llToolOrientation)
    public void onOrientation() {
        if (bitmapBackground == null) {
            pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY);
            return;
        }
        hideAllTools();
        // Orientation, splash and crop all edit the top photo. Each one sets EFFECT_TOP_PHOTO and
        // hands savedTopUri to the selection screen with its own tool.
        pendingEvent = PendingEvent.EFFECT_TOP_PHOTO;
        Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
        intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
        DataSingletonHelper.getInstance().selectedUri = savedTopUri;
        DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.ORIENTATION;
        startActivity(intent);
    }

    @OnClick(R.id.llToolSplash)
    public void onSplash(View view) {
        if (bitmapBackground == null) {
            pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY);
            return;
        }
        hideAllTools();
        // Same flow as onOrientation, with the splash tool.
        pendingEvent = PendingEvent.EFFECT_TOP_PHOTO;
        Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
        intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
        DataSingletonHelper.getInstance().selectedUri = savedTopUri;
        DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.SPLASH;
        startActivity(intent);
    }

    @OnClick(R.id.llToolCrop)
    public void onCrop(View view) {
        if (bitmapBackground == null) {
            pickFromGallery(RequestCodeConstants.ACTION_REQUEST_GALLERY);
            return;
        }
        hideAllTools();
        // Same flow as onOrientation, with the crop tool.
        pendingEvent = PendingEvent.EFFECT_TOP_PHOTO;
        Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
        intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
        DataSingletonHelper.getInstance().selectedUri = savedTopUri;
        DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.CROP;
        startActivity(intent);
    }

    @OnClick(R.id.llToolSave)
    public void onSave() {
        // Unlike the other tools, save does not fall back to the picker; it only asks the user to
        // choose a photo.
        if (bitmapBackground == null) {
            Toast.makeText(this, "Document is null. Please choose a photo!", Toast.LENGTH_LONG).show();
            return;
        }
        hideAllTools();
        // Panels are closed first. The save task receives rlMainScreen, the square that holds both
        // layers.
        new SaveBitmapAsyncTask(this, rlMainScreen, null).execute();
    }

    /**
     * Returns the tool bar to its resting state. The three toggling buttons get the normal colour,
     * and every sub panel and the photo choice row is hidden.
     */
    private void hideAllTools() {
        findViewById(R.id.llToolEffect).setBackgroundColor(getResources().getColor(R.color.tool_main));
        llSubToolEffect.setVisibility(View.GONE);

        findViewById(R.id.llToolBlur).setBackgroundColor(getResources().getColor(R.color.tool_main));
        llSubToolBlur.setVisibility(View.GONE);

        findViewById(R.id.llToolFrame).setBackgroundColor(getResources().getColor(R.color.tool_main));
        mBorderImageView.view.setVisibility(View.GONE);

        llToolChoicePhoto.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (pendingEvent) {
            // Reloads the top layer only when the selection screen left a URI different from the
            // one already shown. Clearing selectedUri afterwards stops that value from being
            // reused later.
            case EFFECT_TOP_PHOTO:
                if (!DataSingletonHelper.getInstance().selectedUri.equals(savedTopUri)) {
                    savedTopUri = DataSingletonHelper.getInstance().selectedUri;
                    DataSingletonHelper.getInstance().selectedUri = null;
                    new DownloadBitmapAsyncTask(this, savedTopUri, onForeground)
                            .execute();
                }
                break;
            case EFFECT_BLUR_PHOTO:
                // Same check for the background, loaded through onBackground so the current blur
                // applies.
                if (!DataSingletonHelper.getInstance().selectedUri.equals(savedBlurUri)) {
                    savedBlurUri = DataSingletonHelper.getInstance().selectedUri;
                    DataSingletonHelper.getInstance().selectedUri = null;
                    new DownloadBitmapAsyncTask(this, savedBlurUri, onBackground)
                            .execute();
                }
                break;
            case EFFECT_BOTH_PHOTO:
                savedTopUri = savedBlurUri = DataSingletonHelper.getInstance().selectedUri;
                DataSingletonHelper.getInstance().selectedUri = null;
                new DownloadBitmapAsyncTask(this, savedBlurUri, onBoth)
                        .execute();
                break;
            // The first resume comes straight after the picker, while the selection screen is
            // about to open. This step advances the state and returns before the reset to NONE, so
            // the next resume, after that screen closes, loads the photo.
            case EFFECT_FIRST_PHOTO_DELAY:
                pendingEvent = PendingEvent.EFFECT_FIRST_PHOTO;
                return;
            case EFFECT_FIRST_PHOTO:
                // Both layers start from the URI the selection screen returned, loaded through
                // onBitmap for the first-time layout.
                savedTopUri = savedBlurUri = DataSingletonHelper.getInstance().selectedUri;
                DataSingletonHelper.getInstance().selectedUri = null;
                new DownloadBitmapAsyncTask(this, savedBlurUri, onBitmap)
                        .execute();
                break;
            case NONE:
            default:
                break;
        }
        // A handled event is consumed here, so a later resume, for example after leaving the app,
        // does not reload again.
        pendingEvent = PendingEvent.NONE;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through closeDialog instead of finishing; the answer arrives
        // in choiceClose or choiceCancel.
        closeDialog.show();
    }

    @Override
    public void choiceClose() {
        // Both bitmaps are recycled before finishing, the shown one after its view lets it go.
        // Failures are ignored so that finish always runs.
        try {
            ivImageForeground.setImageBitmap(null);
            if (bitmapForeground != null && !bitmapForeground.isRecycled()) {
                bitmapForeground.recycle();
            }
        } catch (Exception e) {
        }
        try {
            if (bitmapBackground != null && !bitmapBackground.isRecycled()) {
                bitmapBackground.recycle();
            }
        } catch (Exception e) {
        }
        // Fields are cleared so nothing keeps the recycled bitmaps or the old URIs.
        savedBlurUri = null;
        savedTopUri = null;
        bitmapBackground = null;
        bitmapForeground = null;
        finish();
    }

    @Override
    public void choiceCancel() {

    }
}
