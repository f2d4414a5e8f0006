/*
 * Builds a photo-in-photo picture: a foreground photo, shaped by a frame mask and an overlay,
 * placed over a background photo, with blur set by a seek bar and filters applied per layer. The
 * first photo comes from a URI handed over through DataSingletonHelper, or from a picker whose
 * result comes back in onActivityResult. Once it is decoded, initFirstTime builds the
 * ShapeImageView and PIPImageView and sets inited; until then, most tool clicks just reopen the
 * picker. editOn chooses which layer the effects and the external editor act on. Tools that open
 * SelectionPhotoPlusActivity set pendingEvent, so that onResume reloads the edited layer from the
 * URI left in the singleton.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import me.renviria.camera.R;
import me.renviria.camera.async.BitmapProcessingAsyncTask;
import me.renviria.camera.async.DownloadBitmapAsyncTask;
import me.renviria.camera.async.SaveBitmapAsyncTask;
import me.renviria.camera.dialogs.CloseDialog;
import me.renviria.camera.helpers.BitmapHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FastBitmapProcessingHelper;
import me.renviria.camera.helpers.ImageHelper;
import me.renviria.camera.helpers.SettingsHelper;
import me.renviria.camera.helpers.UIHelper;
import me.renviria.camera.interfaces.HandleResult;
import me.renviria.camera.views.EffectToolView;
import me.renviria.camera.views.PIPImageView;
import me.renviria.camera.views.PIPToolView;
import me.renviria.camera.views.ShapeImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class PhotoInPhotoActivity extends Activity implements
        PIPToolView.OnPIPChange, CloseDialog.OnCloseHandle {

    /**
     * Holds this activity so that the anonymous callbacks below can pass it where a Context is
     * needed.
     */
    private Context context;

    @InjectView(R.id.rlMainScreen)
    RelativeLayout rlMainScreen;

    @InjectView(R.id.llStyleABC)
    LinearLayout llStylePIP;
    @InjectView(R.id.llSubToolBlur)
    LinearLayout llSubToolBlur;
    @InjectView(R.id.llSubToolEffect)
    LinearLayout llSubToolEffect;
    @InjectView(R.id.llToolChoicePhoto)
    LinearLayout llToolChoicePhoto;
    @InjectView(R.id.llBoth)
    LinearLayout llBoth;
    @InjectView(R.id.llBackground)
    LinearLayout llBackground;
    @InjectView(R.id.llForeground)
    LinearLayout llForeground;

    @InjectView(R.id.discreteSeekBarBlur)
    DiscreteSeekBar discreteSeekBarBlur;

    /**
     * The frame strip is created in onCreate. The effect panel is created lazily, on the first
     * opening of the effect tool.
     */
    private PIPToolView pipToolView;
    private EffectToolView effectToolView;

    /**
     * Both stay null until initFirstTime runs. Every path that uses them is reached only after
     * inited is set.
     */
    private ShapeImageView shapeImageView;
    private PIPImageView pipImageView;

    private CloseDialog closeDialog;

    /**
     * bitmapMark and bitmapOverlay are the frame's mask and top assets. bitmapTouchHandle is the
     * foreground, scaled with a limit of twice the screen width. bitmapBackground is scaled with a
     * limit of the screen width. The effect callback filters copies of the last two and never
     * replaces them.
     */
    private Bitmap bitmapMark, bitmapOverlay, bitmapBackground, bitmapTouchHandle;
    /**
     * These are the source URIs of each layer. onResume compares them with the URI an editor
     * returns, to tell whether that layer changed.
     */
    private Uri topUri, backgroundUri;

    /**
     * Holds the chosen frame's demo asset path. It is null until a frame is tapped, and
     * initFirstTime then falls back to the strip's first item.
     */
    private String currentFrame;

    /**
     * The screen width also becomes the height of the main area, which makes the editing area
     * square.
     */
    private int screenWidth;
    private boolean inited;

    /**
     * Set by the three choice handlers, which onMore, onCrop, onSplash and onOrientation also
     * call. It is read by the effect callback and by onResume.
     */
    private int editOn = 0;
    //0: both
    //1: foreground
    //2: background

    @OnClick(R.id.llBoth)
    public void onBothChoice() {
        // Selection is shown only by colour: the chosen button gets the pressed colour and the
        // other two get the plain one. The same pattern repeats in the foreground and background
        // handlers.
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

    /**
     * Called by the frame strip when a frame is chosen. Before any photo exists, it only records
     * the frame and opens the picker, and initFirstTime later reads currentFrame.
     */
    @Override
    public void onChangedPhotoInPhoto(String frame) {
        currentFrame = frame;
        if (!inited) {
            pickFromGallery(PICK_IMAGE_INIT);
        } else {
            String maskFrameName = frame
                    .replace(".demo.png", ".mask.png")
                    .replace("file:///android_asset/", "");
            String topFrameName = frame
                    .replace(".demo.png", ".top.png")
                    .replace("file:///android_asset/", "");
            bitmapMark = ImageHelper.getBitmapFromAsset(PhotoInPhotoActivity.this, maskFrameName);
            bitmapOverlay = ImageHelper.getBitmapFromAsset(PhotoInPhotoActivity.this, topFrameName);
            // Only the mask and the overlay change, so the foreground and background photos, and
            // any filters shown on them, are kept.
            shapeImageView.changeBitmapMark(bitmapMark);
            shapeImageView.changeBitmapOverlay(bitmapOverlay);
        }
    }

    /**
     * value lies between 0 and 100, from the bounds set in onCreate, and goes straight to the
     * composed view's blur.
     */
    private DiscreteSeekBar.OnProgressChangeListener onProgressBlurChangeListener = new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            pipImageView.changeBlur(value);
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

        }
    };

    private EffectToolView.OnEffectChange onEffectChange = new EffectToolView.OnEffectChange() {
        @Override
        public void onChangedEffect(FastBitmapProcessingHelper.FilterType filterType) {
            // Filters run on copies, so the stored bitmaps stay unfiltered and each new effect
            // starts from the original photo rather than stacking on the last one.
            Bitmap bmTouchHandle = null, bmBackground = null;
            // editOn 0 fills both copies, 1 fills only the foreground and 2 fills only the
            // background. For example, with editOn 2, bmTouchHandle stays null.
            if (editOn == 1 || editOn == 0) {
                bmTouchHandle = bitmapTouchHandle
                        .copy(bitmapTouchHandle.getConfig(), bitmapTouchHandle.isMutable());
            }

            if (editOn == 2 || editOn == 0) {
                bmBackground = bitmapBackground
                        .copy(bitmapBackground.getConfig(), bitmapBackground.isMutable());
            }

            // The layer that was skipped is passed as null. onSuccessful checks each result for
            // null, so only the processed layers are replaced on screen.
            new BitmapProcessingAsyncTask(context, bmTouchHandle, bmBackground, filterType,
                    new BitmapProcessingAsyncTask.Handle2BitmapResult() {
                        @Override
                        public void onSuccessful(Bitmap bmTouchHandle, Bitmap bmBackground) {
                            if (bmTouchHandle != null) {
                                shapeImageView.changeBitmapTouchHandle(bmTouchHandle);
                            }
                            if (bmBackground != null) {
                                pipImageView.changeBackground(bmBackground);
                            }
                        }
                    }).execute();
        }
    };

    /**
     * EFFECT_PHOTO marks that an editor activity was started, so that onResume looks for a URI it
     * returned.
     */
    private enum PendingEvent {
        NONE, EFFECT_PHOTO,
    }

    private PendingEvent pendingEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_in_photo);

        // This must be non-null before onResume runs, because onResume switches on it.
        pendingEvent = PendingEvent.NONE;
        // Injection comes after setContentView, because every bound view is required to exist.
        ButterKnife.inject(this);
        closeDialog = new CloseDialog(this, this);

        context = this;
        screenWidth = UIHelper.getScreenWidth(this);
        // Setting the height to the width makes the editing area square.
        rlMainScreen.getLayoutParams().height = screenWidth;

        pipToolView = new PIPToolView(this, this);
        llStylePIP.addView(pipToolView.view);

        // The handed-over URI is cleared right away, so that a later onResume or another screen
        // does not take it up again.
        Uri uri = DataSingletonHelper.getInstance().selectedUri;
        DataSingletonHelper.getInstance().selectedUri = null;
        if (uri != null) {
            topUri = backgroundUri = uri;
            // The frame strip builds its items in posts, so the photo is set up after them.
            final Bitmap bitmap = BitmapHelper.getBitmapFromUri(this, uri);
            // The bitmap is decoded now, but initFirstTime runs from a later post, so that
            // listResources already has its first item when currentFrame is null.
            pipToolView.view.post(new Runnable() {
                @Override
                public void run() {
                    initFirstTime(bitmap);
                }
            });
        } else {
            // With no handed-over photo, the picker opens at once, and its result arrives as
            // PICK_IMAGE_INIT.
            pickFromGallery(PICK_IMAGE_INIT);
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The listener is attached after setProgress, so the initial value 50 triggers no callback
        // while pipImageView may still be null.
        discreteSeekBarBlur.setMax(100);
        discreteSeekBarBlur.setMin(0);
        discreteSeekBarBlur.setProgress(50);
        discreteSeekBarBlur.setOnProgressChangeListener(onProgressBlurChangeListener);

        // The row for choosing a layer stays hidden until the effect panel is opened.
        llToolChoicePhoto.setVisibility(View.GONE);
    }

    /**
     * The request codes tell onActivityResult whether a picked photo starts the editor or replaces
     * the foreground, the background, or both.
     */
    private static final int PICK_IMAGE_INIT = 5000;

    private static final int PICK_IMAGE_REPLACE_FOREGROUND = 5001;
    private static final int PICK_IMAGE_REPLACE_BACKGROUND = 5002;
    private static final int PICK_IMAGE_REPLACE_BOTH = 5003;

    /**
     * Uses ACTION_PICK or ACTION_GET_CONTENT, depending on the setting, restricts the pick to
     * images and wraps it in a chooser. action comes back as the requestCode.
     */
    private void pickFromGallery(int action) {
        Intent intent = null;
        if (SettingsHelper.isLoadPhotoFromGallery()) {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        intent.setType("image/*");
        final Intent chooser = Intent.createChooser(intent, "Choose a Picture");
        startActivityForResult(chooser, action);
    }


    /**
     * One decoded photo feeds both layers as separate copies. For example, with a 1080-pixel
     * screen, the foreground copy is scaled with a limit of 2160 and the background copy with a
     * limit of 1080.
     */
    private HandleResult onBoth = new HandleResult() {
        @Override
        public void onSuccessful(Object object) {
            Bitmap bitmap = (Bitmap) object;

            bitmapBackground = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
            bitmapTouchHandle = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());

            bitmapTouchHandle = BitmapHelper.scaleDown(bitmapTouchHandle,
                    UIHelper.getScreenWidth(PhotoInPhotoActivity.this) * 2, false);

            bitmapBackground = BitmapHelper.scaleDown(bitmapBackground,
                    UIHelper.getScreenWidth(PhotoInPhotoActivity.this), false);

            pipImageView.changeBackground(bitmapBackground);
            shapeImageView.changeBitmapTouchHandle(bitmapTouchHandle);
        }

        @Override
        public void onFail() {
            Toast.makeText(PhotoInPhotoActivity.this, "Fail to load bitmap. Please try again!",
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Replaces only the background. The foreground and the frame stay as they are.
     */
    private HandleResult onBackground = new HandleResult() {
        @Override
        public void onSuccessful(Object object) {
            bitmapBackground = (Bitmap) object;
            bitmapBackground = BitmapHelper.scaleDown(bitmapBackground,
                    UIHelper.getScreenWidth(PhotoInPhotoActivity.this), false);
            pipImageView.changeBackground(bitmapBackground);
        }

        @Override
        public void onFail() {
            Toast.makeText(PhotoInPhotoActivity.this, "Fail to load bitmap. Please try again!",
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Replaces only the foreground, at the same double-width limit that initFirstTime uses.
     */
    private HandleResult onForeground = new HandleResult() {
        @Override
        public void onSuccessful(Object object) {
            bitmapTouchHandle = (Bitmap) object;
            bitmapTouchHandle = BitmapHelper.scaleDown(bitmapTouchHandle,
                    UIHelper.getScreenWidth(PhotoInPhotoActivity.this) * 2, false);
            shapeImageView.changeBitmapTouchHandle(bitmapTouchHandle);
        }

        @Override
        public void onFail() {
            Toast.makeText(PhotoInPhotoActivity.this, "Fail to load bitmap. Please try again!",
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Handles the first load. On failure the activity finishes, because there is nothing to edit
     * without a photo.
     */
    private HandleResult onBitmap = new HandleResult() {
        @Override
        public void onSuccessful(Object object) {
            initFirstTime((Bitmap) object);
        }

        @Override
        public void onFail() {
            Toast.makeText(PhotoInPhotoActivity.this, "Fail to load bitmap. Please try again!",
                    Toast.LENGTH_LONG).show();

            finish();
        }
    };

    /**
     * A cancelled pick is ignored. The URI fields are set before the asynchronous decode starts,
     * so the layer is already marked as changed even if decoding fails. An initial pick sets both
     * URIs, because one photo feeds both layers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_IMAGE_INIT:
                    topUri = backgroundUri = data.getData();
                    new DownloadBitmapAsyncTask(this, data.getData(), onBitmap).execute();
                    break;
                case PICK_IMAGE_REPLACE_FOREGROUND:
                    topUri = data.getData();
                    new DownloadBitmapAsyncTask(this, data.getData(), onForeground).execute();
                    break;
                case PICK_IMAGE_REPLACE_BACKGROUND:
                    backgroundUri = data.getData();
                    new DownloadBitmapAsyncTask(this, data.getData(), onBackground).execute();
                    break;
                case PICK_IMAGE_REPLACE_BOTH:
                    topUri = backgroundUri = data.getData();
                    new DownloadBitmapAsyncTask(this, data.getData(), onBoth).execute();
                    break;
            }
        }
    }

    /**
     * The foreground is scaled first, and the background is then derived from a copy of the scaled
     * foreground. For example, on a 1080-pixel screen, limits of 2160 and then 1080 apply.
     */
    private void initFirstTime(Bitmap bitmap) {
        bitmapTouchHandle = bitmap;

        bitmapTouchHandle = BitmapHelper.scaleDown(bitmapTouchHandle,
                UIHelper.getScreenWidth(PhotoInPhotoActivity.this) * 2, false);

        bitmapBackground = bitmapTouchHandle
                .copy(bitmapTouchHandle.getConfig(), bitmapTouchHandle.isMutable());

        bitmapBackground = BitmapHelper.scaleDown(bitmapBackground,
                UIHelper.getScreenWidth(PhotoInPhotoActivity.this), false);

        String currentFrameName;

        // When no frame has been chosen, the first strip item's tag is used. If that lookup
        // throws, the method returns before inited is set, so the next tool click opens the picker
        // again.
        try {
            if (currentFrame == null) {
                currentFrameName = pipToolView.listResources.get(0).getTag().toString();
            } else {
                currentFrameName = currentFrame;
            }
        } catch (Exception e) {
            Toast.makeText(context, "Memory error. Please try again!",
                    Toast.LENGTH_LONG).show();
            return;
        }

        String maskFrameName = currentFrameName
                .replace(".demo.png", ".mask.png")
                .replace("file:///android_asset/", "");


        String topFrameName = currentFrameName
                .replace(".demo.png", ".top.png")
                .replace("file:///android_asset/", "");

        bitmapMark = ImageHelper.getBitmapFromAsset(PhotoInPhotoActivity.this, maskFrameName);
        bitmapOverlay = ImageHelper.getBitmapFromAsset(PhotoInPhotoActivity.this, topFrameName);

        shapeImageView = new ShapeImageView(context,
                bitmapMark,
                bitmapOverlay,
                bitmapTouchHandle);

        // The composed view wraps the shape view and the background and fills the square main
        // area.
        pipImageView = new PIPImageView(context, shapeImageView, bitmapBackground);
        rlMainScreen.addView(pipImageView);

        // Set last, so that an early return above leaves the editor marked as not initialised.
        inited = true;
    }

    /**
     * The dialog positions 0, 1 and 2 map to the foreground, background and both-photo request
     * codes.
     */
    @OnClick(R.id.llToolPhoto)
    public void onChangePhoto() {
        if (!inited) {
            pickFromGallery(PICK_IMAGE_INIT);
        } else {
            new MaterialDialog.Builder(this)
                    .title("Select Photo".toUpperCase())
                    .items(
                            "Replace foreground photo",
                            "Replace background photo",
                            "Replace both photos"
                    )
                    .titleGravity(GravityEnum.CENTER)
                    .theme(Theme.DARK)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            switch (position) {
                                case 0:
                                    pickFromGallery(PICK_IMAGE_REPLACE_FOREGROUND);
                                    break;
                                case 1:
                                    pickFromGallery(PICK_IMAGE_REPLACE_BACKGROUND);
                                    break;
                                case 2:
                                    pickFromGallery(PICK_IMAGE_REPLACE_BOTH);
                                    break;
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Toggles the blur panel. Opening it first closes the other panels and resets their buttons.
     * Closing it resets only this button's colour.
     */
    @OnClick(R.id.llToolBlur)
    public void onShowBlurTool(View view) {
        if (!inited) {
            pickFromGallery(PICK_IMAGE_INIT);
        } else {
            if (llSubToolBlur.getVisibility() == View.GONE) {
                hideAllTools();
                view.setBackgroundColor(getResources()
                        .getColor(R.color.tool_main_pressed));
                llSubToolBlur.setVisibility(View.VISIBLE);
            } else {
                view.setBackgroundColor(getResources()
                        .getColor(R.color.tool_main));
                llSubToolBlur.setVisibility(View.GONE);
            }
        }
    }

    /**
     * EffectToolView is built once, on the first opening. Opening the panel also shows the layer
     * choice row, so the user can choose which layer the filters affect.
     */
    @OnClick(R.id.llToolEffect)
    public void onEffect(View view) {
        if (!inited) {
            pickFromGallery(PICK_IMAGE_INIT);
        } else {
            if (effectToolView == null) {
                effectToolView = new EffectToolView(this, onEffectChange);
                llSubToolEffect.addView(effectToolView.view);
            }
            if (llSubToolEffect.getVisibility() == View.GONE) {
                hideAllTools();
                view.setBackgroundColor(getResources()
                        .getColor(R.color.tool_main_pressed));
                llSubToolEffect.setVisibility(View.VISIBLE);
                llToolChoicePhoto.setVisibility(View.VISIBLE);
            } else {
                hideAllTools();
                view.setBackgroundColor(getResources()
                        .getColor(R.color.tool_main));
                llSubToolEffect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * pendingEvent is set before the dialog opens. The chosen item then sets editOn and places
     * that layer's URI in the singleton, which tells onResume which layer to reload after the
     * editor closes.
     */
    @OnClick(R.id.llToolMore)
    public void onMore(View view) {
        if (!inited) {
            pickFromGallery(PICK_IMAGE_INIT);
        } else {
            hideAllTools();

            pendingEvent = PendingEvent.EFFECT_PHOTO;

            final Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
            intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
            DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.EFFECTS;

            new MaterialDialog.Builder(this)
                    .title("Edit Photo".toUpperCase())
                    .items(
                            "Effect foreground photo",
                            "Effect background photo"
                    )
                    .titleGravity(GravityEnum.CENTER)
                    .theme(Theme.DARK)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            switch (position) {
                                case 0:
                                    onForegroundChoice();
                                    DataSingletonHelper.getInstance().selectedUri = topUri;
                                    startActivity(intent);
                                    break;
                                case 1:
                                    onBackgroundChoice();
                                    DataSingletonHelper.getInstance().selectedUri = backgroundUri;
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }).show();
        }
    }

    /**
     * Crop, splash and orientation always work on the foreground: they set editOn to 1 and pass
     * topUri to the editor.
     */
    @OnClick(R.id.llToolCrop)
    public void onCrop(View view) {
        if (!inited) {
            pickFromGallery(PICK_IMAGE_INIT);
        } else {
            hideAllTools();

            pendingEvent = PendingEvent.EFFECT_PHOTO;

            final Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
            intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
            DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.CROP;
            onForegroundChoice();
            DataSingletonHelper.getInstance().selectedUri = topUri;
            startActivity(intent);
        }
    }

    @OnClick(R.id.llToolSplash)
    public void onSplash(View view) {
        if (!inited) {
            pickFromGallery(PICK_IMAGE_INIT);
        } else {
            hideAllTools();

            pendingEvent = PendingEvent.EFFECT_PHOTO;

            final Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
            intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
            DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.SPLASH;
            onForegroundChoice();
            DataSingletonHelper.getInstance().selectedUri = topUri;
            startActivity(intent);
        }
    }

    @OnClick(R.id.llToolOrientation)
    public void onOrientation(View view) {
        if (!inited) {
            pickFromGallery(PICK_IMAGE_INIT);
        } else {
            hideAllTools();

            pendingEvent = PendingEvent.EFFECT_PHOTO;

            final Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
            intent.putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
            DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.ORIENTATION;
            onForegroundChoice();
            DataSingletonHelper.getInstance().selectedUri = topUri;
            startActivity(intent);
        }
    }

    /**
     * When an editor returns a URI that differs from the current one for the edited layer, only
     * that layer is downloaded again. For example, after a crop editOn is 1, and a new URI that
     * differs from topUri reloads the foreground. With editOn 0, nothing is reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        switch (pendingEvent) {
            case EFFECT_PHOTO:
                if (DataSingletonHelper.getInstance().selectedUri != null) {
                    if (editOn == 1) {
                        if (!DataSingletonHelper.getInstance().selectedUri.equals(topUri)) {
                            topUri = DataSingletonHelper.getInstance().selectedUri;
                            new DownloadBitmapAsyncTask(this,
                                    topUri, onForeground).execute();
                        }
                    } else {
                        if (editOn == 2) {
                            if (!DataSingletonHelper.getInstance().selectedUri.equals(backgroundUri)) {
                                backgroundUri = DataSingletonHelper.getInstance().selectedUri;
                                new DownloadBitmapAsyncTask(this,
                                        backgroundUri, onBackground).execute();
                            }
                        }
                    }
                }
                // The URI is cleared after each EFFECT_PHOTO check, so a stale editor result is
                // not applied again on a later resume.
                DataSingletonHelper.getInstance().selectedUri = null;
                break;
            case NONE:
                break;
        }

        pendingEvent = PendingEvent.NONE;
    }

    /**
     * Before any photo is loaded, only a toast is shown. Otherwise the tool panels are hidden and
     * the main area is given to the save task.
     */
    @OnClick(R.id.llToolSave)
    public void onSave() {
        if (!inited) {
            Toast.makeText(this, "Document is null. Please choose a photo!",
                    Toast.LENGTH_LONG).show();
        } else {
            hideAllTools();

            new SaveBitmapAsyncTask(PhotoInPhotoActivity.this, rlMainScreen, null).execute();
        }
    }

    /**
     * Resets the effect and blur buttons to the plain colour and hides both sub-panels and the
     * layer choice row. The openers call it before showing their own panel.
     */
    private void hideAllTools() {
        findViewById(R.id.llToolEffect).setBackgroundColor(getResources()
                .getColor(R.color.tool_main));
        llSubToolEffect.setVisibility(View.GONE);

        findViewById(R.id.llToolBlur).setBackgroundColor(getResources()
                .getColor(R.color.tool_main));
        llSubToolBlur.setVisibility(View.GONE);

        llToolChoicePhoto.setVisibility(View.GONE);
    }

    /**
     * A back press shows closeDialog instead of leaving. This activity is the dialog's handler for
     * choiceClose and choiceCancel.
     */
    @Override
    public void onBackPressed() {
        closeDialog.show();
    }

    /**
     * Each recycle runs in its own try block, so an exception on one bitmap does not skip the
     * rest. The fields are nulled afterwards and the activity finishes.
     */
    @Override
    public void choiceClose() {
        try {
            if (bitmapMark != null && !bitmapMark.isRecycled()) {
                bitmapMark.recycle();
            }
        } catch (Exception e) {
        }

        try {
            if (bitmapOverlay != null && !bitmapOverlay.isRecycled()) {
                bitmapOverlay.recycle();
            }
        } catch (Exception e) {
        }

        try {
            if (bitmapTouchHandle != null && !bitmapTouchHandle.isRecycled()) {
                bitmapTouchHandle.recycle();
            }
        } catch (Exception e) {
        }

        try {
            if (bitmapBackground != null && !bitmapBackground.isRecycled()) {
                bitmapBackground.recycle();
            }
        } catch (Exception e) {
        }

        backgroundUri = topUri = null;
        bitmapBackground = bitmapTouchHandle = bitmapOverlay = bitmapMark = null;

        finish();
    }

    /**
     * Nothing is done here, so the activity stays open with its state unchanged.
     */
    @Override
    public void choiceCancel() {

    }
}
