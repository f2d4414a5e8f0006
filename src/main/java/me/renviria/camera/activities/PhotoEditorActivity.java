/*
 * Runs the photo editor: a stack of layer views in rlLayer (photos, text, stickers, at most one
 * frame and one grid) over a colored or image background, with an overlay image and a reorderable
 * layer list. Tool handlers either act in place (ratio, background color, text, panels) or set
 * currentPendingEvent and open a selection screen. That screen leaves its choice in
 * DataSingletonHelper, and onResume reads the pending event, then reads and clears that choice. A
 * new layer view goes into rlLayer first. After its first layout, LoadLayers builds the layer
 * model and thumbnail and puts it into mDataLayers at the matching index, so list position and
 * child index name the same layer.
 */
package me.renviria.camera.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.commit451.nativestackblur.NativeStackBlur;
import com.pelmemex.library.UriToUrl;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleFloatViewManager;
import uk.co.senab.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import me.renviria.camera.R;
import me.renviria.camera.adapters.LayerAdapter;
import me.renviria.camera.async.DownloadBitmapAsyncTask;
import me.renviria.camera.async.SaveBitmapAsyncTask;
import me.renviria.camera.dialogs.CloseDialog;
import me.renviria.camera.dialogs.ColorSelectorDialog;
import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.dialogs.TextViewHelperDialog;
import me.renviria.camera.helpers.ApplicationHelper;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.ImageHelper;
import me.renviria.camera.helpers.PreferenceHelper;
import me.renviria.camera.helpers.ToasterHelper;
import me.renviria.camera.interfaces.HandleResult;
import me.renviria.camera.models.EditorModel;
import me.renviria.camera.models.GridItemModel;
import me.renviria.camera.models.LayerModel;
import me.renviria.camera.views.ArrayImageView;
import me.renviria.camera.views.BitmapToolView;
import me.renviria.camera.views.GridView;
import me.renviria.camera.views.OverlayListView;
import me.renviria.camera.views.SmartImageView;
import me.renviria.camera.views.grid.GridToolView;

/**
 * rlLayer, mDataLayers, adapter, currentPendingEvent and the other views used here come from
 * PhotoEditorExtentActivity, whose binder runs inside ButterKnife.inject before this class's
 * bindings.
 */
public class PhotoEditorActivity extends PhotoEditorExtentActivity {
    /**
     * Carries the existing frame layer, or null, from setImageMatrix into that method's layout
     * callback, so the new photo's model can be inserted at the frame's index.
     */
    private LayerModel layerModel = null;

    /**
     * A tap clears every selected flag and marks the tapped row. If its view is not an ImageView
     * (a grid's LinearLayout, for example), the cast throws after viewSelected is set, so
     * ivSelectedPhoto keeps its previous value.
     */
    private AdapterView.OnItemClickListener onItemLayerClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            clearSelectedLayer();
            mDataLayers.get(position).selected = true;
            try {
                viewSelected = mDataLayers.get(position).view;
                ivSelectedPhoto = (ImageView) mDataLayers.get(position).view;
            }catch (Exception e){}
            adapter.notifyDataSetChanged();
            checkItemLayerClicked();
        }
    };

    /**
     * The model moves in the adapter and its view moves in rlLayer to the same index, so list
     * order keeps matching drawing order. For example, drop(0, 2) takes the bottom child out and
     * reinserts it as child 2, above the two layers that were over it.
     */
    private DragSortListView.DropListener onDropLayer = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            LayerModel item = adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);
            rlLayer.removeView(item.view);
            rlLayer.addView(item.view,to);
            rlLayer.invalidate();
        }
    };

    private Target overlayTarget;

    private OverlayListView.OnOverlayChange onOverlayChange = new OverlayListView.OnOverlayChange() {
        @Override
        public void onOverlayChanged(String file,float alpha) {
            // A null or empty file hides the overlay, and the alpha is ignored in that case.
            if(file==null || file.length()<1){
                ivOverlay.setVisibility(View.GONE);
            }else{
                ivOverlay.setVisibility(View.VISIBLE);
                // The alpha below is applied at once. The blurred bitmap (radius 20) arrives later
                // from Picasso, and a failed load leaves the previous image in place. Picasso holds
                // its target weakly, so the field keeps it until then.
                Picasso.with(mActivity).load(file).into(overlayTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Bitmap tmp = NativeStackBlur.process(bitmap,20);
                        ivOverlay.setImageBitmap(tmp);
                    }
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
                // The alpha is divided by 100, so 40 gives a view alpha of 0.4.
                ivOverlay.setAlpha(alpha/100f);
            }
        }

        @Override
        public void onOverlayAlphaChanged(float alpha) {
            // Only the opacity changes; the current overlay bitmap stays.
            ivOverlay.setAlpha(alpha/100f);
        }
    };

    @OnClick(R.id.llToolSave)
    public void onSaveToolClick(){
        hideTools();
        // The save task works from rlScreen, the same view whose background the color tool paints.
        new SaveBitmapAsyncTask(this,rlScreen,null).execute();
    }

    @OnClick(R.id.llToolLayers)
    public void onLayerClick(){
        // Opening the panel needs at least one child in rlLayer; with none, a toast is shown and
        // the panel stays closed. The pressed color marks the tool while the panel is open, and 0
        // clears it to transparent when it closes.
        if(llLayers.getVisibility()==View.GONE) {
            if(rlLayer.getChildCount() <= 0){
                ToasterHelper.make(this,getString(R.string.notification_no_layer_available));
                return;
            }
            hideTools();
            llLayers.setVisibility(View.VISIBLE);
            llToolLayers.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
        }else{
            llLayers.setVisibility(View.GONE);
            llToolLayers.setBackgroundColor(0);
        }
    }

    @OnClick(R.id.llToolRatio)
    public void onRatioClick(){
        hideTools();
        new MaterialDialog.Builder(this)
                .title("Photo Size".toUpperCase())
                .items("3 : 4", "1 : 1", "4 : 3")
                .titleGravity(GravityEnum.CENTER)
                .theme(Theme.DARK)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which is the row position in the items list: 0 gives R3_4, 1 gives R1_1
                        // and 2 gives R4_3. Any other value changes nothing.
                        switch(which){
                            case 0:
                                changeRatio(ConstantsHelper.EnumConstants.EditorRatioType.R3_4);
                                break;
                            case 1:
                                changeRatio(ConstantsHelper.EnumConstants.EditorRatioType.R1_1);
                                break;
                            case 2:
                                changeRatio(ConstantsHelper.EnumConstants.EditorRatioType.R4_3);
                                break;
                        }
                    }
                }).show();
    }

    @OnClick(R.id.llToolPhoto)
    public void onPhotoClick(){
        hideTools();
        // The event is recorded before the picker opens, so the onResume that runs when the picker
        // closes knows to read selectedUri.
        currentPendingEvent = PendingEvent.CHOOSE_PHOTO;
        Intent intent = new Intent(this, SelectionPhotoActivity.class);
        ApplicationHelper.startActivityAsDialog(PhotoEditorActivity.this, intent);
        // With smartUriSaved cleared, a plain photo layer gets a null uri. Only the
        // CHOOSE_PHOTO_PLUS branch in onResume fills it again.
        DataSingletonHelper.getInstance().smartUriSaved = null;
    }

    @OnClick(R.id.llToolPhotoPlus)
    public void onPhotoPlusClick(){
        hideTools();
        // The steps match onPhotoClick except for the event. That event makes onResume copy the
        // chosen uri into smartUriSaved, so the new layer keeps its source uri for later effects.
        currentPendingEvent = PendingEvent.CHOOSE_PHOTO_PLUS;
        Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
        ApplicationHelper.startActivityAsDialog(PhotoEditorActivity.this, intent);
        DataSingletonHelper.getInstance().smartUriSaved = null;
    }

    @OnClick(R.id.llToolFrame)
    public void onFrameClick(){
        hideTools();
        // onResume turns this event into setFrame, which reads selectedFrame.
        currentPendingEvent = PendingEvent.CHOOSE_FRAME;
        Intent intent = new Intent(this, SelectionFrameOnlineActivity.class);
        ApplicationHelper.startActivityAsDialog(PhotoEditorActivity.this, intent);
    }

    @OnClick(R.id.llToolSticker)
    public void onStickerClick(){
        hideTools();
        // onResume turns this event into setSticker, which reads selectedSticker.
        currentPendingEvent = PendingEvent.CHOOSE_STICKER;
        Intent intent = new Intent(this, SelectionStickerActivity.class);
        ApplicationHelper.startActivityAsDialog(PhotoEditorActivity.this, intent);
    }

    @OnClick(R.id.llToolOverlay)
    public void onOverlayClick(){
        // This toggles like the layers tool: other tools close only when the overlay panel is
        // opening.
        if(mOverlayListView.getView().getVisibility()==View.GONE) {
            hideTools();
            mOverlayListView.showView(true);
            llToolOverlay.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
        }else{
            mOverlayListView.showView(false);
            llToolOverlay.setBackgroundColor(0);
        }
    }

    @OnClick(R.id.llToolGird)
    public void onGirdClick(){
        hideTools();

        // Basic and nice grids both end in setGird; only the picker screen differs.
        currentPendingEvent = PendingEvent.CHOOSE_GRID;
        Intent intent = new Intent(this, SelectionBasicGridActivity.class);
        ApplicationHelper.startActivityAsDialog(PhotoEditorActivity.this, intent);
    }

    @OnClick(R.id.llToolGirdPhoto)
    public void onNiceGirdClick(){
        hideTools();
        currentPendingEvent = PendingEvent.CHOOSE_NICE_GRID;
        Intent intent = new Intent(this, SelectionNiceGirdActivity.class);
        ApplicationHelper.startActivityAsDialog(PhotoEditorActivity.this, intent);
    }

    @OnClick(R.id.llToolBackgroundColor)
    public void onBGColorClick(){
        hideTools();
        // This opaque color is the picker's starting value unless rlScreen already has a plain
        // color background, in which case that color is offered instead.
        int color = 0xFFF44336;
        Drawable background = rlScreen.getBackground();
        if (background instanceof ColorDrawable)
            color = ((ColorDrawable) background).getColor();

        ColorSelectorDialog csd = new ColorSelectorDialog(this, color, new ColorSelectorDialog.OnSelectedColor() {
            @Override
            public void colorSelected(int color) {
                // The background image is cleared first so the new color shows through, and any
                // failure here is ignored so the color is still applied.
                try{ivBackgroundImage.setImageBitmap(null);}catch (Exception e){}
                rlScreen.setBackgroundColor(color);
                rlScreen.requestLayout();
            }
        });
        csd.show();
    }

    @OnClick(R.id.llToolBackgroundImage)
    public void onBackgroundImageClick(){
        // This is the same open and close toggle as the overlay tool, for the background image
        // panel.
        if(mBackgroundImageView.view.getVisibility()==View.GONE) {
            hideTools();
            mBackgroundImageView.showView(true);
            llToolBackgroundImage.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
        }else{
            mBackgroundImageView.showView(false);
            llToolBackgroundImage.setBackgroundColor(0);
        }
    }

    @OnClick(R.id.llToolAddText)
    public void onAddTextClick(){
        hideTools();
        // The dialog returns the text drawn as a bitmap. It becomes a TEXT layer through
        // setImageMatrix, always added above the existing layers.
        TextViewHelperDialog tvhd = new TextViewHelperDialog(this, new TextViewHelperDialog.OnResult() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                setImageMatrix(bitmap, LayerModel.LayerType.TEXT);
            }
        });
        tvhd.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mActivity serves as the context for Picasso and for the callbacks that run later.
        mActivity = this;

        // The no-title feature has to be requested before setContentView adds content, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        // Injection must follow setContentView so the required views exist when the toolbar
        // listeners are attached.
        ButterKnife.inject(this);

        // Each entry flag defaults to false when the launching intent leaves it out.
        isOpenPhotoSelection = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_PHOTO, false);
        isOpenFrameSelection = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_FRAME, false);
        isOpenNiceGridSelection = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_NICE_GRID, false);
        isOpenGridSelectionSOURCE = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_GRID_SOURCE, false);
        isOpenNiceGridSelectionSOURCE = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_NICE_GRID_SOURCE, false);

        initViews();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Auto Choose
        if (isOpenPhotoSelection)
            currentPendingEvent = PendingEvent.CHOOSE_PHOTO;
        else if (isOpenFrameSelection)
            currentPendingEvent = PendingEvent.CHOOSE_FRAME;
        else if(isOpenGridSelectionSOURCE)
            currentPendingEvent = PendingEvent.CHOOSE_GRID;
        else if(isOpenNiceGridSelectionSOURCE)
            currentPendingEvent = PendingEvent.CHOOSE_NICE_GRID;
        else if (isOpenNiceGridSelection)
            new Handler().postDelayed(new Runnable() {
                // The flags are checked in order (photo, frame, grid source, nice grid source),
                // and the first true one only sets currentPendingEvent, which the onResume after
                // onCreate handles at once. The nice-grid flag alone opens the grid picker 700 ms
                // later instead.
                @Override
                public void run() {
                    onNiceGirdClick();
                }
            }, 700);
        hideTools();
    }

    @Override
    protected void onStop() {
        // Passing 0 for both animations makes the screen leave with no transition.
        overridePendingTransition(0, 0);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. The activity finishes only when the close dialog
        // reports choiceClose.
        closeDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles the result of the selection screen that was just closed. CHOOSE_PHOTO_PLUS falls
        // through on purpose: smartUriSaved takes the chosen uri before setImage consumes it, and
        // setImageMatrix later attaches it to the new layer.
        switch (currentPendingEvent) {
            case CHOOSE_PHOTO_PLUS:
                DataSingletonHelper.getInstance().smartUriSaved = DataSingletonHelper.getInstance().selectedUri;
            case CHOOSE_PHOTO:
                setImage();
                break;
            case CHOOSE_FRAME:
                setFrame();
                break;
            case CHOOSE_NICE_GRID:
            case CHOOSE_GRID:
                setGird();
                break;
            case GRID_PHOTO:
                setChildPhotoGrid();
                break;
            case CHOOSE_STICKER:
                setSticker();
                break;
            case PHOTO_EFFECT_OUTSIDE:
                try {
                    // An effect result applies only when the selected layer is a SmartImageView.
                    // If the returned uri differs, the old uri is deleted, the new one is stored
                    // on the view and taken out of the singleton, and the bitmap is reloaded into
                    // the same view. Any other selection just closes the tools.
                    if (ivSelectedPhoto instanceof SmartImageView) {
                        final SmartImageView focusSmartImageView = (SmartImageView) ivSelectedPhoto;

                        if (!focusSmartImageView.getImageUri().equals(DataSingletonHelper.getInstance().selectedUri)) {
                            UriToUrl.deleteUri(this, focusSmartImageView.getImageUri());
                            focusSmartImageView.setImageUri(DataSingletonHelper.getInstance().selectedUri);
                            DataSingletonHelper.getInstance().selectedUri = null;
                            new DownloadBitmapAsyncTask(this, focusSmartImageView.getImageUri(), new HandleResult() {
                                @Override
                                public void onSuccessful(Object o) {
                                    focusSmartImageView.setImageBitmap((Bitmap) o);
                                }

                                @Override
                                public void onFail() {}
                            }).execute();
                        }
                    } else {
                        hideTools();
                    }
                } catch (Exception e) {
                }
                break;
        }
        // Resetting to NONE means a later resume, such as returning from the background, does not
        // apply the same result twice.
        currentPendingEvent = PendingEvent.NONE;
    }

    private void setImage(){
        // A null selectedUri, as when the picker closes with no choice, adds nothing. The uri is
        // cleared at once so a later resume can't reuse it.
        if (DataSingletonHelper.getInstance().selectedUri != null) {
            imageUri = DataSingletonHelper.getInstance().selectedUri;
            DataSingletonHelper.getInstance().selectedUri = null;
            // imageUrl is kept so LoadLayers can record it on the new layer model.
            imageUrl = UriToUrl.get(getApplicationContext(), imageUri);
            DownloadBitmapAsyncTask downloadBitmapAsyncTask = new DownloadBitmapAsyncTask(this, imageUri, new HandleResult() {
                @Override
                public void onSuccessful(Object o) {
                    Bitmap bitmap = (Bitmap)o;
                    setImageMatrix(bitmap, LayerModel.LayerType.PHOTO);
                }

                @Override
                public void onFail() {
                    ToasterHelper.make(getApplicationContext(),R.string.error_img_not_found);
                }
            });
            downloadBitmapAsyncTask.execute();
        }
    }

    private void setFrame(){
        // The frame choice is read and cleared before the check, so a null or empty value is
        // dropped as well.
        String selectedFrame = DataSingletonHelper.getInstance().selectedFrame;
        DataSingletonHelper.getInstance().selectedFrame = null;
        if (selectedFrame!=null && selectedFrame.length() > 0) {
            DownloadBitmapAsyncTask downloadBitmapAsyncTask = new DownloadBitmapAsyncTask(this, selectedFrame, new HandleResult() {
                @Override
                public void onSuccessful(Object o) {
                    final Bitmap bitmap = (Bitmap)o;
                    // Only one frame layer is kept. The old frame's view leaves its parent, its
                    // thumbnail is recycled and its model is removed. If it was selected, the
                    // selection moves to the last remaining model.
                    LayerModel layerModel =  LayerModel.findLayerFromType(LayerModel.LayerType.FRAME,mDataLayers);
                    if(layerModel!=null){
                        ((ViewGroup)layerModel.view.getParent()).removeView(layerModel.view);

                        try {
                            layerModel.bitmap.recycle();
                        } catch (Exception e) {
                        }

                        mDataLayers.remove(layerModel);
                        if(layerModel.selected){
                            if(mDataLayers.size()>0) {
                                mDataLayers.get(mDataLayers.size() - 1).selected = true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The new frame is stretched with FIT_XY to fill rlLayer and is appended as
                    // the top child, which matches its model being appended later.
                    final PhotoView ivFrame = new PhotoView(mActivity);
                    ivFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ivFrame.setTag(LayerModel.LayerType.FRAME.toString());
                    ivFrame.setScaleType(ImageView.ScaleType.FIT_XY);
                    ivFrame.setImageBitmap(bitmap);
                    rlLayer.addView(ivFrame);
                    rlLayer.invalidate();
                    ivFrame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // The listener removes itself so the model is built once. It waits for
                            // layout so that the view has its final size when it is selected.
                            ivFrame.removeOnLayoutChangeListener(this);
                            viewSelected = ivFrame;
                            checkItemLayerClicked();
                            new LoadLayers(bitmap, LayerModel.LayerType.FRAME).execute(ivFrame);
                        }
                    });
                    // When the editor was opened from the frame entry, the photo picker opens one
                    // second later, with a loading dialog shown meanwhile, so the user can fill
                    // the frame.
                    if (isOpenFrameSelection){
                        isOpenFrameSelection = false;
                        new LoadingDialog(PhotoEditorActivity.this).showAutoHide();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onPhotoPlusClick();
                            }
                        },1000);
                    }
                }

                @Override
                public void onFail() {
                    ToasterHelper.make(getApplicationContext(),R.string.error_img_not_found);
                }
            });
            // The thread pool lets this download run alongside other tasks instead of queuing
            // behind them on the serial default executor.
            downloadBitmapAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void setGird(){
        GridItemModel selectedGrid = DataSingletonHelper.getInstance().selectedGrid;
        // The grid choice is taken and cleared; the existing grid layer is then replaced by the
        // same one-per-type rule as frames.
        DataSingletonHelper.getInstance().selectedGrid = null;
        if (selectedGrid != null) {
            LayerModel layerModel =  LayerModel.findLayerFromType(LayerModel.LayerType.GRID,mDataLayers);
            if(layerModel!=null){
                ((ViewGroup)layerModel.view.getParent()).removeView(layerModel.view);

                try {
                    layerModel.bitmap.recycle();
                } catch (Exception e) {
                }

                mDataLayers.remove(layerModel);
                if(layerModel.selected){
                    if(mDataLayers.size()>0) {
                        mDataLayers.get(mDataLayers.size() - 1).selected = true;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // A border of 0 becomes 1, and other values are kept. The value starts at 3 in
            // initViews, so a first grid gets 3 and the seek bar is synced to it.
            currentSizeBorder = currentSizeBorder==0?1:currentSizeBorder;

            mGridToolView.discreteSeekBar.setProgress(currentSizeBorder);

            gridView = new GridView(this, selectedGrid.numPhoto, selectedGrid.type, currentSizeBorder, currentColorBorder);
            // A grid with a non-empty photo is a nice grid: that image is center-cropped behind
            // the cells.
            if (selectedGrid.photo != null && selectedGrid.photo.length() > 0) {
                gridView.setBackgroundImage(selectedGrid.photo, ImageView.ScaleType.CENTER_CROP);
                gridView.isNiceGrid = true;
            }

            // The grid is wrapped in a full-size LinearLayout tagged GRID. That wrapper is the
            // view stored on the layer model.
            final LinearLayout llGird = new LinearLayout(this);
            llGird.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            llGird.setOrientation(LinearLayout.HORIZONTAL);
            llGird.setTag(LayerModel.LayerType.GRID.toString());
            rlLayer.addView(llGird);
            llGird.addView(gridView.view);
            rlLayer.invalidate();
            llGird.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    llGird.removeOnLayoutChangeListener(this);
                    viewSelected = llGird;
                    checkItemLayerClicked();
                    // A grid has no source bitmap, so its thumbnail is drawn from the laid-out
                    // wrapper. This is why it waits for layout. Grid handles are set up after
                    // that.
                    new LoadLayers(ImageHelper.loadBitmapFromView(llGird), LayerModel.LayerType.GRID).execute(llGird);
                    initGridHandle();
                }
            });
            showSubControl(LayerModel.LayerType.GRID.toString());
        }
    }

    private void setSticker(){
        // Like the other pickers, the sticker choice is read and cleared; null or empty adds
        // nothing.
        String selectedSticker = DataSingletonHelper.getInstance().selectedSticker;
        DataSingletonHelper.getInstance().selectedSticker = null;
        if (selectedSticker!=null && selectedSticker.length()>0){
            DownloadBitmapAsyncTask downloadBitmapAsyncTask = new DownloadBitmapAsyncTask(mActivity, selectedSticker, new HandleResult() {
                @Override
                public void onSuccessful(Object o) {
                    setImageMatrix((Bitmap)o, LayerModel.LayerType.STICKER);
                }
                @Override
                public void onFail() {
                    ToasterHelper.make(getApplicationContext(),R.string.error_img_not_found);
                }
            });
            downloadBitmapAsyncTask.execute();
        }
    }

    private void setImageMatrix(final Bitmap bitmap, final LayerModel.LayerType layerType){

        // A null bitmap only shows a toast. The return comes before the loading dialog is
        // dismissed at the end.
        if (bitmap == null) {
            ToasterHelper.make(getApplicationContext(),R.string.error_img_not_found);
            return;
        }

        try {
            // smartUriSaved is handed to this view and then cleared, so only the photo plus flow
            // leaves a uri on a layer.
            final SmartImageView cnv = new SmartImageView(this);
            cnv.setImageUri(DataSingletonHelper.getInstance().smartUriSaved);
            DataSingletonHelper.getInstance().smartUriSaved = null;
            cnv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cnv.setScaleType(ImageView.ScaleType.MATRIX);
            cnv.setClickable(true);
            cnv.setImageBitmap(bitmap);
            layerModel = null;
            if (layerType== LayerModel.LayerType.PHOTO){
                // A photo goes below an existing frame
                layerModel = LayerModel.findLayerFromType(LayerModel.LayerType.FRAME,mDataLayers);
                if (layerModel!=null){
                    rlLayer.addView(cnv,mDataLayers.indexOf(layerModel));
                    // The covered frame is made unclickable and disabled so that taps reach the
                    // photos beneath it.
                    layerModel.view.setClickable(false);
                    layerModel.view.setEnabled(false);
                }else{
                    rlLayer.addView(cnv);
                }
            }else{
                rlLayer.addView(cnv);
            }
            // After first layout, a photo placed under a frame gets its model inserted at the
            // frame's index, the same index its view took. For example, layers [photo, frame] give
            // index 1, and both the children and the list become [photo, newPhoto, frame].
            cnv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    cnv.removeOnLayoutChangeListener(this);
                    if (layerType== LayerModel.LayerType.PHOTO){
                        if (layerModel!=null)
                            new LoadLayers(bitmap, layerType, mDataLayers.indexOf(layerModel)).execute(cnv);
                        else
                            new LoadLayers(bitmap, layerType).execute(cnv);
                    }else
                        new LoadLayers(bitmap, layerType).execute(cnv);
                }
            });
            // Once laid out, the view is given a simulated drag from (0, 0) to the offset that
            // centers its drawable. For example, a 1080-wide view with a 600-wide drawable gives
            // leftOffset (1080 - 600) / 2 = 240.
            cnv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Before Jelly Bean the removal method had the older name, which is why both
                    // calls are kept.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                        cnv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        cnv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    Drawable drawable = cnv.getDrawable();
                    Rect rectDrawable = drawable.getBounds();
                    float leftOffset = (cnv.getMeasuredWidth() - rectDrawable.width()) / 2f;
                    float topOffset = (cnv.getMeasuredHeight() - rectDrawable.height()) / 2f;
                    MotionEvent meBegin = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
                    MotionEvent meEnd = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, leftOffset, topOffset, 0);
                    cnv.onTouch(cnv, meBegin);
                    cnv.onTouch(cnv, meEnd);


                    float bmW = bitmap.getWidth();
                    float ivW = cnv.getWidth();
                    float ivH = cnv.getHeight();
                    float nbmW = 0.75f*ivW;
                    float nbmRatio = (nbmW)/bmW;
                }
            });
            // The new view becomes the selected photo at once, before its layer model exists.
            ivSelectedPhoto = cnv;
        }catch (Exception e){
            ToasterHelper.make(getApplicationContext(),R.string.error_img_not_found);
        }
        // The loading dialog is dismissed both after success and after a caught failure.
        loading_dialog.dismiss();
    }

    /**
     * Builds the layer model for a view that is already in rlLayer. An index of -1 appends the
     * model; otherwise the model is inserted at that index so it lines up with where the view was
     * placed.
     */
    private class LoadLayers extends AsyncTask<View, Void, LayerModel> {
        private int index;
        Bitmap bitmap;
        LayerModel.LayerType layerType;

        public LoadLayers(Bitmap bitmap, LayerModel.LayerType layerType) {
            this.bitmap = bitmap;
            this.layerType = layerType;
            this.index = -1;
        }

        public LoadLayers(Bitmap bitmap, LayerModel.LayerType layerType, int index) {
            this.bitmap = bitmap;
            this.layerType = layerType;
            this.index = index;
        }

        /**
         * Only the thumbnail is made here; the list and the views change on the UI thread, in
         * onPostExecute.
         */
        @Override
        protected LayerModel doInBackground(View... params) {
            LayerModel layerModel = new LayerModel();
            layerModel.view = params[0];
            // A new layer starts selected, and onPostExecute clears the others to match.
            layerModel.selected = true;

            int newW = 300;
            // Thumbnails are 300 wide, and the height keeps the aspect ratio with integer
            // division: 1200x1600 gives 1600 * 300 / 1200 = 400.
            int newH = bitmap.getHeight() * newW / bitmap.getWidth();
            Bitmap copy = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
            layerModel.bitmap = copy;
            layerModel.imageUrl = imageUrl;
            layerModel.layerType = layerType;
            imageUri = null;

            return layerModel;
        }

        @Override
        protected void onPostExecute(LayerModel layerModel) {
            // Clearing every flag leaves the new layer as the only selected row.
            for (int i = 0; i < mDataLayers.size(); i++) {
                mDataLayers.get(i).selected = false;
            }
            viewSelected = layerModel.view;
            checkItemLayerClicked();

            if (index >= 0)
                mDataLayers.add(index, layerModel);
            else
                mDataLayers.add(layerModel);

            super.onPostExecute(layerModel);
            adapter.notifyDataSetChanged();

            // The tag is set again on the view with the layer type's name, so views found through
            // viewSelected carry their type.
            viewSelected.setTag(layerType.toString());
            checkItemLayerClicked();

            boolean isShowTip = PreferenceHelper.getBoolean(getApplicationContext(), ConstantsHelper.SettingConstants.PREF_TIP_LAYERS, true);
            // The layers tip shows once, when the second layer appears, and the stored flag then
            // stops it from showing again.
            if (mDataLayers.size()==2 && isShowTip){
                showTip(ConstantsHelper.EnumConstants.TipType.TIP_LAYERS);
                PreferenceHelper.saveBoolean(getApplicationContext(),ConstantsHelper.SettingConstants.PREF_TIP_LAYERS,false);
            }
        }
    }

    @SuppressLint("NewApi")
    private void clearSelectedLayer() {
        // The loop runs to adapter.getCount() while indexing mDataLayers, so the adapter's count
        // must not exceed the list size.
        for (int i = 0; i < adapter.getCount(); i++) {
            mDataLayers.get(i).selected = false;
        }
    }

    private CloseDialog.OnCloseHandle onCloseHandle = new CloseDialog.OnCloseHandle() {
        @Override
        public void choiceClose() {
            // Only confirming in the close dialog finishes the editor; cancel leaves it open.
            finish();
        }

        @Override
        public void choiceCancel() {

        }
    };

    private void initViews() {
        loading_dialog = new LoadingDialog(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        closeDialog = new CloseDialog(this,onCloseHandle);

        // This is the starting grid border, which setGird passes to new grids.
        currentSizeBorder = 3;

        vNoneToolScreen.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself so that the editor is sized once, after the screen
                // area has its measured size.
                vNoneToolScreen.removeOnLayoutChangeListener(this);
                // Fixed base ratio 3 : 4
                float ratio = 4f / 3f;
                tvStatusRatio.setText("3 : 4");

                settingEditorSize(ratio);

                // An editor model handed over by the previous screen is used once. Its ratio is
                // applied and its bitmap becomes the first photo layer.
                final EditorModel editorModel = DataSingletonHelper.getInstance().editorModel;
                DataSingletonHelper.getInstance().editorModel = null;
                if (editorModel != null) {
                    changeRatio(editorModel.editorRatioType);
                    setImageMatrix(editorModel.bitmap, LayerModel.LayerType.PHOTO);
                }
            }
        });

        // The overlay and background image panels live in llHideView, while the grid and effect
        // tools start hidden in llSubToolContain.
        mOverlayListView = new OverlayListView(this,onOverlayChange);
        llHideView.addView(mOverlayListView.getView());

        mBackgroundImageView = new ArrayImageView(this,true,ivBackgroundImage);
        llHideView.addView(mBackgroundImageView.view);

        mGridToolView = new GridToolView(this,this);
        mGridToolView.view.setVisibility(View.GONE);
        llSubToolContain.addView(mGridToolView.view);

        mToolEffectRootView = new BitmapToolView(this);
        mToolEffectRootView.view.setVisibility(View.GONE);
        llSubToolContain.addView(mToolEffectRootView.view);

        llSubToolContain.setVisibility(View.GONE);

        // The transparent float view lets the drag show only the row being moved.
        SimpleFloatViewManager simpleFloatViewManager = new SimpleFloatViewManager(dragSortListView);
        simpleFloatViewManager.setBackgroundColor(Color.TRANSPARENT);
        dragSortListView.setFloatViewManager(simpleFloatViewManager);
        // The adapter is built on mDataLayers, so changes to the list appear after
        // notifyDataSetChanged.
        mDataLayers = new ArrayList<LayerModel>();
        adapter = new LayerAdapter(this, R.layout.item_layer, mDataLayers,this);
        dragSortListView.setAdapter(adapter);
        dragSortListView.setDropListener(onDropLayer);
        dragSortListView.setOnItemClickListener(onItemLayerClickListener);

        // The frame and overlay image views start disabled.
        ivFrame.setEnabled(false);
        ivOverlay.setEnabled(false);
    }

}
