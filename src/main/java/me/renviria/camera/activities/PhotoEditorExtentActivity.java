/*
 * Holds the shared screen logic of the photo editor: sizing the photo frame to a chosen aspect
 * ratio, showing tool panels and tips, and filling grid cells with photos. A grid cell tap records
 * the cell index in selected, sets currentPendingEvent to GRID_PHOTO and opens a photo picker as a
 * dialog. setChildPhotoGrid later takes the picked Uri from DataSingletonHelper and decodes it on
 * a background task into that cell. GridToolView and LayerAdapter callbacks change the grid border
 * and switch the visible sub-tool panel. The views and fields this class uses without assigning
 * them (gridView, mGridToolView, loading_dialog, inflater and others) must be set before the
 * methods that read them run.
 */
package me.renviria.camera.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.aviary.android.feather.sdk.internal.utils.DecodeUtils;
import com.aviary.android.feather.sdk.internal.utils.ImageInfo;
import com.pelmemex.bitmap.BitmapLoader;
import com.pelmemex.library.UriToUrl;
import com.mobeta.android.dslv.DragSortListView;
import uk.co.senab.photoview.PhotoView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.adapters.LayerAdapter;
import me.renviria.camera.dialogs.CloseDialog;
import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.helpers.ApplicationHelper;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.ToasterHelper;
import me.renviria.camera.helpers.UIHelper;
import me.renviria.camera.models.LayerModel;
import me.renviria.camera.views.ArrayImageView;
import me.renviria.camera.views.BitmapToolView;
import me.renviria.camera.views.GridView;
import me.renviria.camera.views.OverlayListView;
import me.renviria.camera.views.SmartImageView;
import me.renviria.camera.views.grid.GridToolView;

public abstract class PhotoEditorExtentActivity extends Activity implements GridToolView.OnDataChange, LayerAdapter.RankingHandle {
	
	/**
	 * Records what the editor is waiting for. Within this class only GRID_PHOTO is ever set, by
	 * selectPhotoGird, and NONE is the starting value.
	 */
	public enum PendingEvent {
		//Image
		NONE,
		CHOOSE_PHOTO,
		CHOOSE_PHOTO_PLUS,
		CHOOSE_FRAME,
		CHOOSE_GRID,
		CHOOSE_NICE_GRID,

		//Grid
		GRID_PHOTO,
		CHOOSE_STICKER,
		PHOTO_EFFECT_OUTSIDE
	}
	
	protected Activity mActivity;
	
	@InjectView(R.id.tvStatusRatio) TextView tvStatusRatio;
	@InjectView(R.id.rlScreen) RelativeLayout rlScreen;
	@InjectView(R.id.vNoneToolScreen) View vNoneToolScreen;
	@InjectView(R.id.ivBackgroundImage) ImageView ivBackgroundImage;
	@InjectView(R.id.rlLayer) RelativeLayout rlLayer;
	@InjectView(R.id.ivFrame) PhotoView ivFrame;
	@InjectView(R.id.ivOverlay) ImageView ivOverlay;
	@InjectView(R.id.rlPhotoFrame) RelativeLayout rlPhotoFrame;
	@InjectView(R.id.llTools) LinearLayout llTools;

	//Layers
	@InjectView(R.id.llToolLayers) LinearLayout llToolLayers;
	@InjectView(R.id.llToolBackgroundImage) LinearLayout llToolBackgroundImage;
	@InjectView(R.id.llToolOverlay) LinearLayout llToolOverlay;
	
	/**
	 * Bound to the llExtentToolContainer id; the field name differs from the id.
	 */
	@InjectView(R.id.llExtentToolContainer) LinearLayout llHideView;
	@InjectView(R.id.dragSortListView) DragSortListView dragSortListView;
	
	@InjectView(R.id.llLayers) LinearLayout llLayers;
	@InjectView(R.id.llAds) LinearLayout llAds;
	@InjectView(R.id.llSubToolContain) LinearLayout llSubToolContain;


	protected LayoutInflater inflater;

	protected ArrayImageView mBackgroundImageView;
	protected OverlayListView mOverlayListView;
	/**
	 * getSelectedLayer scans this list for the first entry whose selected flag is set.
	 */
	protected List<LayerModel> mDataLayers;//Data Ranking Layer.
	protected LayerAdapter adapter;
	protected Animation animation;
	protected View viewSelected;
	/**
	 * The border colour starts as red. currentSizeBorder stays 0 until onChangedBorder stores a
	 * size.
	 */
	protected int currentColorBorder = Color.RED, currentSizeBorder;
	
	protected boolean isOpenFrameSelection, isOpenGridSelectionSOURCE, isOpenNiceGridSelectionSOURCE, isOpenNiceGridSelection, isOpenPhotoSelection;
	
	public PendingEvent currentPendingEvent = PendingEvent.NONE;
	
	//Photo Effect
	protected ImageView ivSelectedPhoto;
	protected BitmapToolView mToolEffectRootView;
	
	//Border + grid
	protected GridToolView mGridToolView;
	protected GridView gridView;
	
	protected String imageUrl;
	protected Uri imageUri;
	protected LoadingDialog loading_dialog;
	
	/**
	 * Index of the grid cell last tapped, taken from its tag. The background task reads it when it
	 * finishes, not when it starts.
	 */
	private int selected;
	protected CloseDialog closeDialog;

	/**
	 * ratio is height divided by width. The width is the screen width, and the height is width
	 * times ratio, capped at vNoneToolScreen's height. For example, width 1080 at ratio 4/3 gives
	 * 1440; if vNoneToolScreen is 1200 tall, the height becomes 1200. vNoneToolScreen must already
	 * be laid out, because its height is the cap.
	 */
	protected void settingEditorSize(float ratio) {
		// The ad strip is shown first so that a ratio that fits again can bring back ads hidden by
		// an earlier call.
		llAds.setVisibility(View.VISIBLE);

		int orientation = getResources().getConfiguration().orientation;

		// With an undefined orientation the frame size and the shared size values are left
		// unchanged.
		if (orientation != Configuration.ORIENTATION_UNDEFINED) {
			int screenWidth = UIHelper.getScreenWidth(this);
			rlPhotoFrame.getLayoutParams().width = screenWidth;
			rlPhotoFrame.getLayoutParams().height = (int)(screenWidth * ratio) > vNoneToolScreen.getHeight() ? vNoneToolScreen.getHeight() : (int)(screenWidth * ratio);

			// Publishes the final frame size through the singleton so other code can read it.
			DataSingletonHelper.getInstance().photoFrameWidth = screenWidth;
			DataSingletonHelper.getInstance().photoFrameHeight = rlPhotoFrame.getLayoutParams().height;

			//Check ads!
			if(vNoneToolScreen.getHeight() < (llAds.getHeight() + rlPhotoFrame.getLayoutParams().height)){
				llAds.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Recurses down to the leaf views and calls requestLayout and invalidate only on those. The
	 * ViewGroups themselves are not called, and an empty group does nothing.
	 */
	protected void refreshLayout(View v){
		if(!(v instanceof ViewGroup)) {
			v.requestLayout();
			v.invalidate();
		}else{
			ViewGroup vg = (ViewGroup) v;

			for (int i = 0; i < vg.getChildCount(); i++) {
				View child = vg.getChildAt(i);
				refreshLayout(child);
			}
		}
	}


	/**
	 * Collapses the layers, background and overlay panels, and clears the highlight colour of
	 * their three tool buttons.
	 */
	protected void hideTools(){
		//Layers
		llLayers.setVisibility(View.GONE);
		llToolLayers.setBackgroundColor(Color.TRANSPARENT);

		//Background
		mBackgroundImageView.view.setVisibility(View.GONE);
		llToolBackgroundImage.setBackgroundColor(Color.TRANSPARENT);

		//Overlay
		mOverlayListView.showView(false);
		llToolOverlay.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Recursively recycles the bitmap of every ImageView whose drawable is a BitmapDrawable. Call
	 * it only once these views will not be drawn again, because drawing a recycled bitmap throws.
	 * A null drawable or any other drawable type throws inside the inner try and is skipped.
	 */
	protected void cleanImages(ViewGroup viewGroup) {
		try {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View vTmp = viewGroup.getChildAt(i);

				if (vTmp != null) {
					if (vTmp instanceof ViewGroup) {
						cleanImages((ViewGroup) vTmp);//recycle Again++
					} else if (vTmp instanceof ImageView) {
						try {
							Bitmap bTmp = ((BitmapDrawable) ((ImageView) vTmp).getDrawable()).getBitmap();
							if (bTmp != null && !bTmp.isRecycled()) {
								bTmp.recycle();
							}
						} catch (Exception ex) {}
					}
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Decodes the whole image at full size with no sampling, from a read-only descriptor that
	 * try-with-resources closes afterwards. A missing Uri throws FileNotFoundException;
	 * undecodable data yields null.
	 */
	public Bitmap getBitmapFromUri(Uri uri) throws IOException {
		try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r")) {
			FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			return BitmapFactory.decodeFileDescriptor(fileDescriptor);
		}
	}
	
	/**
	 * Tags each cell and its cnv child with the cell index, so that both listeners can recover the
	 * index through getTag.
	 */
	protected void initGridHandle() {
		for(int i = 0; i < gridView.itemViews.size(); i++) {
			gridView.itemViews.get(i).setTag(i);//Đánh dấu position
			gridView.itemViews.get(i).cnv.setTag(i);//Đánh dấu position
			
			gridView.itemViews.get(i).cnv.setOnCustomTouch(onPhotoGirdCustomTouch);
			gridView.itemViews.get(i).setOnClickListener(onPhotoGirdClick);
		}
	}
	
	/**
	 * Takes the pending Uri and clears it in the singleton first, so a second call does not load
	 * the same photo again. A failure while building or starting the task shows an image-not-found
	 * toast.
	 */
	protected void setChildPhotoGrid() {
		if(DataSingletonHelper.getInstance().selectedUri != null) {
			imageUri = DataSingletonHelper.getInstance().selectedUri;
			
			DataSingletonHelper.getInstance().selectedUri = null;
			
			try {
				BitmapGirdPhotoWorkerTask bitmapWorker = new BitmapGirdPhotoWorkerTask();
				bitmapWorker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {
				ToasterHelper.make(getApplicationContext(), R.string.error_img_not_found);
			}
		}
	}

	
	/**
	 * Double touch on a cell's image and a click on the cell both open the multi-photo picker,
	 * because both pass true.
	 */
	private SmartImageView.OnCustomTouch onPhotoGirdCustomTouch = new SmartImageView.OnCustomTouch() {
		@Override
		public void onDoubleTouch(View v) {
			selectPhotoGird(v, true);
		}
	};
	
	private View.OnClickListener onPhotoGirdClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectPhotoGird(v, true);
		}
	};
	
	/**
	 * v's tag must be the Integer set by initGridHandle; otherwise the cast throws. isLoop chooses
	 * SelectionPhotoPlusActivity when true and SelectionPhotoActivity when false.
	 */
	private void selectPhotoGird(View v,boolean isLoop){
		currentPendingEvent = PendingEvent.GRID_PHOTO;
		selected = (Integer) v.getTag();

		if (isLoop) {
			Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
			ApplicationHelper.startActivityAsDialog(this, intent);

		} else {
			Intent intent = new Intent(this, SelectionPhotoActivity.class);
			ApplicationHelper.startActivityAsDialog(this, intent);
		}
	}
	
	//Process View Selected
	protected void showSubControl(final String tag) {
		// Posted to the GridToolView's view, so it runs on the UI thread after the current work.
		// It hides every sub-tool panel, then shows one panel only for a tag equal to GRID or
		// PHOTO. Any other tag, including the empty string, leaves all panels hidden.
		mGridToolView.view.post(new Runnable() {
			@Override
			public void run() {
				mGridToolView.view.setVisibility(View.GONE);
				mToolEffectRootView.view.setVisibility(View.GONE);
				llSubToolContain.setVisibility(View.GONE);
				mToolEffectRootView.view.setVisibility(View.GONE);
				llSubToolContain.setVisibility(View.GONE);
				
				if(tag.equals(LayerModel.LayerType.GRID.toString())) {
					mGridToolView.view.setVisibility(View.VISIBLE);
					llSubToolContain.setVisibility(View.VISIBLE);
				} else if(tag.equals(LayerModel.LayerType.PHOTO.toString())){
					// The PHOTO branch casts viewSelected, so that view must be a SmartImageView.
					mToolEffectRootView.setFocusView((SmartImageView) viewSelected);
					mToolEffectRootView.view.setVisibility(View.VISIBLE);
					llSubToolContain.setVisibility(View.VISIBLE);
				}
				
				
			}
		});
	}
	
	@Override
	public void onChangedBorder(int size) {
		currentSizeBorder = size;
		gridView.setBorderSize(size);
	}

	@Override
	public void onChangedColor(int color) {
		currentColorBorder = color;
		// For a normal grid, choosing a colour removes the background image so that the colour
		// shows. A nice grid keeps its image.
		if (!gridView.isNiceGrid) gridView.setBackgroundImage(null, ImageView.ScaleType.CENTER_CROP);
		
		gridView.setBorderColor(color);
	}

	@Override
	public void onSetPattern(String uriPattern) {
		// For a normal grid the border colour becomes transparent so the pattern image shows
		// through.
		if (!gridView.isNiceGrid) gridView.setBorderColor(Color.TRANSPARENT);
		gridView.setBackgroundImage(uriPattern, ImageView.ScaleType.CENTER_CROP);
	}
	
	/**
	 * A null viewSelected or a null tag throws, and the catch turns that into an empty tag, which
	 * hides all panels.
	 */
	protected void checkItemLayerClicked(){
		try{
			String tag = viewSelected.getTag().toString();
			showSubControl(tag);
		}catch (Exception ex){
			showSubControl("");
		}
	}
	
	/**
	 * Returns the first layer marked selected, or null when none is marked or the list is empty.
	 */
	protected LayerModel getSelectedLayer(){
		for (int i =0;  i< mDataLayers.size(); i++){
			if (mDataLayers.get(i).selected) 
				return  mDataLayers.get(i);
		} 
		return null;
	}

	@Override
	public void onChangedView(View view) {
		viewSelected = view;
		checkItemLayerClicked();
	}

	@Override
	public void onCheckData() {
		showSubControl("");
	}
	
	/**
	 * Only TIP_LAYERS has a tip layout. Any other type inflates nothing and ends in hideAllTip, so
	 * the tip area is hidden again.
	 */
	protected void showTip(ConstantsHelper.EnumConstants.TipType tipType){
		rlTipContent.setVisibility(View.VISIBLE);
		View view = null;

		switch (tipType) {
			case TIP_LAYERS:
				view = inflater.inflate(R.layout.tip_layer_help,null);
				// Scrolls the main tool strip back to its start when the layers tip is shown.
				scrollMainTools.smoothScrollTo(0, 0);
				break;
			default:
				break;
		}
		
		if(view != null) {
			view.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the tip removes its own listener and clears the tip area, which
					// dismisses it.
					v.setOnClickListener(null);
					hideAllTip();
				}
			});
			
			rlTipContent.addView(view);
		} else {
			hideAllTip();
		}
		
		
	}

	protected void hideAllTip(){
		rlTipContent.removeAllViews();
		rlTipContent.setVisibility(View.GONE);
	}
	
	@InjectView(R.id.rlTipContent) RelativeLayout rlTipContent;
	@InjectView(R.id.scrollMainTools) HorizontalScrollView scrollMainTools;
	
	
	/**
	 * Each ratio passes height over width. With a 1080 wide screen, R3_4 gives 4/3, which is 1440
	 * high, and R4_3 gives 3/4, which is 810 high, before the cap in settingEditorSize. Other
	 * types change nothing.
	 */
	protected void changeRatio(ConstantsHelper.EnumConstants.EditorRatioType editorRatioType) {
		switch (editorRatioType) {
		case R1_1:
			settingEditorSize(1f);
			tvStatusRatio.setText("1 : 1");
			refreshLayout(rlPhotoFrame);
			break;
		case R3_4:
			settingEditorSize(4f / 3f);
			tvStatusRatio.setText("3 : 4");
			refreshLayout(rlPhotoFrame);
			break;
		case R4_3:
			settingEditorSize(3f / 4f);
			tvStatusRatio.setText("4 : 3");
			refreshLayout(rlPhotoFrame);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Decodes the photo held in imageUri and puts it into grid cell selected, with the loading
	 * dialog shown while it runs.
	 */
	private class BitmapGirdPhotoWorkerTask extends AsyncTask<Void, Void, Bitmap> implements DialogInterface.OnCancelListener {
		/**
		 * The screen size in pixels bounds the fallback decode in doInBackground.
		 */
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		BitmapLoader bitmapLoader;

        /**
         * Runs on the thread that creates the task, so imageUri must already be set;
         * setChildPhotoGrid sets it just before.
         */
        public BitmapGirdPhotoWorkerTask() {
			imageUrl = UriToUrl.get(getApplicationContext(), imageUri);

			bitmapLoader = new BitmapLoader();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
		};

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			loading_dialog.show(true);
			loading_dialog.setOnCancelListener(this);
		}

		@Override
		protected Bitmap doInBackground(Void... urls) {

			Bitmap bitmap = null;
			
			try {
				// First try a full-size decode. On any failure, running out of memory included,
				// fall back to DecodeUtils bounded by the screen pixel size. If both fail, the
				// result is null, and that null is still handed to setBitmap.
				bitmap = getBitmapFromUri(imageUri);
			} catch (Exception | OutOfMemoryError e) {
				try {
					ImageInfo info = new ImageInfo();
					bitmap = DecodeUtils.decode(PhotoEditorExtentActivity.this, imageUri, metrics.widthPixels, metrics.heightPixels, info);
				} catch (Exception e1) {
					bitmap = null;
				}
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {

			// Writes into the cell whose index is in selected when the task finishes; a cell
			// tapped meanwhile receives this photo.
			gridView.itemViews.get(selected).setBitmap(bitmap); 
			// imageUri is cleared once the cell has taken its photo.
			imageUri = null;
			loading_dialog.dismiss();
		}
	}
}
