/*
 * Lets the user pick one of twelve styled grid designs from a rotating pager and a background
 * photo from a strip of thumbnails, previewing the photo behind the pager. A confirmed tap on the
 * pager, or the select button, goes through onChoiceGrid. It shows an interstitial ad when one is
 * loaded and commits the choice when the ad closes, or commits immediately otherwise. Committing
 * stores the pager's current GridItemModel, with the chosen photo URL attached, in the
 * DataSingletonHelper singleton and closes the screen. In the nice-grid flow it also opens
 * PhotoEditorActivity.
 */
package me.renviria.camera.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jfeinstein.jazzyviewpager.CirclePageIndicatorHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.adapters.NiceGridAdapter;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.UIHelper;
import me.renviria.camera.models.GridItemModel;

public class SelectionNiceGirdActivity extends Activity implements View.OnClickListener {

    @InjectView(R.id.container)
    ViewPager pager;

    @InjectView(R.id.rlTop)
    RelativeLayout rlTop;

    @InjectView(R.id.llPhotos)
    LinearLayout llPhotos;

    @InjectView(R.id.ivBackground)
    ImageView ivBackground;

    @InjectView(R.id.indicator)
    CirclePageIndicatorHelper indicator;

    @InjectView(R.id.btSelected)
    Button btSelected;

    /**
     * Photo URLs from StaticApi.getNicePhotos; each one is also the tag of its thumbnail view.
     */
    private ArrayList<String> photos;
    /**
     * Thumbnail containers in the same order as photos; cleanSelected resets all of their
     * backgrounds.
     */
    private List<View> listLL;
    /**
     * SDK level read once in onCreate and used to choose the background-setting API.
     */
    private int sdk;

    private boolean isOpenNiceGridSelection;

    InterstitialAd mInterstitialAd;

    /**
     * URL of the most recently tapped thumbnail; useSelectGrid copies it into the chosen grid.
     */
    private String selected;
    /**
     * Index i matches pager page i, so pager.getCurrentItem() picks the displayed design.
     */
    private ArrayList<GridItemModel> gridModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nice_grid_selection);
        isOpenNiceGridSelection = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_NICE_GRID, false);
        // Must follow setContentView; the injected fields are used immediately below.
        ButterKnife.inject(this);

        tapGestureDetector = new GestureDetector(this, new TapGestureListener());

        // Returning false lets the pager keep handling swipes; the detector only observes events,
        // so a confirmed single tap still reaches onChoiceGrid.
        pager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        tapGestureDetector.onTouchEvent(event);
                        return false;
                    }
                }

        );

        listLL = new ArrayList<View>();

        sdk = Build.VERSION.SDK_INT;

        // A cached height above 10 px is treated as already computed. Otherwise, for example with
        // a cached 0, the height is computed, stored in the singleton and applied to the top area.
        if (DataSingletonHelper.getInstance().photoFrameHeight > 10) {
            rlTop.getLayoutParams().height = DataSingletonHelper.getInstance().photoFrameHeight;
        } else {
            DataSingletonHelper.getInstance().photoFrameHeight = DataSingletonHelper.getInstance().getPhotoFrameHeight(this);
            rlTop.getLayoutParams().height = DataSingletonHelper.getInstance().getPhotoFrameHeight(this);
        }

        gridModels = new ArrayList<GridItemModel>();
        // Twelve designs, all with -1 as the first argument and indices 0 through 11 as the
        // second.
        gridModels.add(new GridItemModel(-1, 0));
        gridModels.add(new GridItemModel(-1, 1));
        gridModels.add(new GridItemModel(-1, 2));
        gridModels.add(new GridItemModel(-1, 3));
        gridModels.add(new GridItemModel(-1, 4));
        gridModels.add(new GridItemModel(-1, 5));
        gridModels.add(new GridItemModel(-1, 6));
        gridModels.add(new GridItemModel(-1, 7));
        gridModels.add(new GridItemModel(-1, 8));
        gridModels.add(new GridItemModel(-1, 9));
        gridModels.add(new GridItemModel(-1, 10));
        gridModels.add(new GridItemModel(-1, 11));

        NiceGridAdapter niceGridAdapter = new NiceGridAdapter(this, gridModels);
        pager.setAdapter(niceGridAdapter);

        RotateUpTransformer transformer = new RotateUpTransformer();
        // transition
        pager.setPageTransformer(true, transformer);
        indicator.setViewPager(pager);

        photos = StaticApi.getNicePhotos(this);

        // Requires at least one photo: the first URL is the initial background, and listLL.get(0)
        // below depends on it as well.
        Picasso.with(this).load(photos.get(0)).into(ivBackground);
        // 80 dp converted to pixels sets the square size of both the container and its image.
        int size = UIHelper.getPxFromDp(this, 80);

        for (int i = 0; i < photos.size(); i++) {

            LinearLayout ll = new LinearLayout(this);
            ll.setLayoutParams(new ViewGroup.LayoutParams(size, size));

            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            iv.setBackgroundResource(R.mipmap.bg_empty);

            Picasso.with(this).load(photos.get(i)).into(iv);

            // The tag carries the URL, so onClick reads the choice straight from the view without
            // looking up an index.
            ll.setTag(photos.get(i));
            ll.addView(iv);
            llPhotos.addView(ll);
            listLL.add(ll);
            ll.setOnClickListener(this);
        }

        // This simulated click selects the first thumbnail, setting selected, the background and
        // the border; without it, selected would stay null until the user taps.
        listLL.get(0).performClick();


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Closing the interstitial is what commits the choice, so the selection takes effect only
        // after the ad is dismissed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                useSelectGrid();
            }
        });

        // Called only here, so at most one interstitial is loaded per activity instance.
        requestNewInterstitial();
    }

    /**
     * Mutates the GridItemModel held in gridModels, so that same instance carries the photo into
     * the singleton.
     */
    private void useSelectGrid() {
        GridItemModel selectedGrid = gridModels.get(pager.getCurrentItem());
        selectedGrid.photo = selected;
        DataSingletonHelper.getInstance().selectedGrid = selectedGrid;
        onBackPressed();

        if (isOpenNiceGridSelection) {
            new LoadingDialog(this).showAutoHide();
            Intent intentFrameSelection = new Intent(this, PhotoEditorActivity.class);
            intentFrameSelection.putExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_NICE_GRID_SOURCE, true);
            startActivity(intentFrameSelection);
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @OnClick(R.id.btSelected)
    protected void onChoiceGrid(Button btSelected) {
        // Show ads after choice the grid
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            useSelectGrid();
        }
    }

    @Override
    public void onBackPressed() {
        // Any exception from the default back handling falls back to finish(), without the custom
        // transition.
        try {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, R.anim.zoom_out);
        }catch (Exception e){
            finish();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        // Clears every border first, so that after the tapped view is marked only one thumbnail is
        // highlighted.
        cleanSelected();

        selected = v.getTag().toString();
        Picasso.with(this).load(selected).into(ivBackground);

        // setBackgroundDrawable is used below API 16 (Jelly Bean), where setBackground is not
        // available.
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_while_2));
        } else {
            v.setBackground(getResources().getDrawable(R.drawable.border_while_2));
        }
    }

    @SuppressLint("NewApi")
    private void cleanSelected() {
        for (int i = 0; i < listLL.size(); i++) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                listLL.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.background_empty));
            } else {
                listLL.get(i).setBackground(getResources().getDrawable(R.drawable.background_empty));
            }
        }
    }

    /**
     * Created in onCreate before the pager's touch listener forwards events to it.
     */
    GestureDetector tapGestureDetector;

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Fires only when a tap is not followed by a second one, so a double tap does not confirm
         * the grid.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onChoiceGrid(null);
            return true;
        }

        /**
         * The remaining overrides defer to the base listener's default behaviour.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
