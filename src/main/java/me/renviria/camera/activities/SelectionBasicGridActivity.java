/*
 * Shows a scrollable list of basic grid layouts, grouped by how many photos each layout holds,
 * with a banner ad under it. onCreate builds header rows and item rows into one flat list for
 * BasicGirdAdapter. The ad is made visible only once it loads. The chosen grid is read from the
 * DataSingletonHelper singleton. When the activity was opened from the grid flow, pressing back
 * with a grid chosen reopens PhotoEditorActivity.
 */
package me.renviria.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.adapters.BasicGirdAdapter;
import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.models.GridItemModel;
import me.renviria.camera.models.GridModel;

public class SelectionBasicGridActivity extends Activity {

    /**
     * Assigned by the generated injector when ButterKnife.inject runs; it is package-visible so
     * that the injector can write it.
     */
    @InjectView(R.id.listView)
    ListView listView;

    /**
     * Set from the EXTRA_FROM_GRID intent extra, defaulting to false; onBackPressed uses it to
     * decide whether leaving should start the editor.
     */
    private boolean isOpenGridSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_selection);
        // Must come after setContentView, because the injector looks up R.id.listView in the
        // inflated layout; listView is null until then.
        ButterKnife.inject(this);

        isOpenGridSelection = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_GRID, false);

        ArrayList<GridItemModel> gridItemModels_free = new ArrayList<GridItemModel>();

        // One list per photo count; each GridItemModel gets the photo count as its first argument
        // and a running index as its second.
        ArrayList<GridItemModel> onePhotoItems = new ArrayList<GridItemModel>();
        ArrayList<GridItemModel> twoPhotoItems = new ArrayList<GridItemModel>();
        ArrayList<GridItemModel> threePhotoItems = new ArrayList<GridItemModel>();
        ArrayList<GridItemModel> fourPhotoItems = new ArrayList<GridItemModel>();
        ArrayList<GridItemModel> fivePhotoItems = new ArrayList<GridItemModel>();
        ArrayList<GridItemModel> sixPhotoItems = new ArrayList<GridItemModel>();
        ArrayList<GridItemModel> sevenPhotoItems = new ArrayList<GridItemModel>();
        ArrayList<GridItemModel> eightPhotoItems = new ArrayList<GridItemModel>();
        ArrayList<GridItemModel> ninePhotoItems = new ArrayList<GridItemModel>();

        gridItemModels_free.add(new GridItemModel(-1, 0));

        onePhotoItems.add(new GridItemModel(1, 0));

        for (int i = 0; i < 4; i++) {
            twoPhotoItems.add(new GridItemModel(2, i));
        }

        for (int i = 0; i < 6; i++) {
            threePhotoItems.add(new GridItemModel(3, i));
        }

        for (int i = 0; i < 7; i++) {
            fourPhotoItems.add(new GridItemModel(4, i));
        }

        // For example, the five-photo section gets 12 items, (5,0) through (5,11); the loop bounds
        // give 1, 4, 6, 7, 12, 11, 19, 9 and 1 items for counts 1 to 9.
        for (int i = 0; i < 12; i++) {
            fivePhotoItems.add(new GridItemModel(5, i));
        }

        for (int i = 0; i < 11; i++) {
            sixPhotoItems.add(new GridItemModel(6, i));
        }

        for (int i = 0; i < 19; i++) {
            sevenPhotoItems.add(new GridItemModel(7, i));
        }

        for (int i = 0; i < 9; i++) {
            eightPhotoItems.add(new GridItemModel(8, i));
        }

        for (int i = 0; i < 1; i++) {
            ninePhotoItems.add(new GridItemModel(9, i));
        }

        // Entries built from a title string alternate with entries built from an item list, giving
        // 18 rows in the order title, layouts, title, layouts, for 1 through 9 photos; the adapter
        // receives them in this order.
        List<GridModel> gridModels = new ArrayList<GridModel>();
        gridModels.add(new GridModel("With 1 Photo"));
        gridModels.add(new GridModel(onePhotoItems));
        gridModels.add(new GridModel("With 2 Photos"));
        gridModels.add(new GridModel(twoPhotoItems));
        gridModels.add(new GridModel("With 3 Photos"));
        gridModels.add(new GridModel(threePhotoItems));
        gridModels.add(new GridModel("With 4 Photos"));
        gridModels.add(new GridModel(fourPhotoItems));
        gridModels.add(new GridModel("With 5 Photos"));
        gridModels.add(new GridModel(fivePhotoItems));
        gridModels.add(new GridModel("With 6 Photos"));
        gridModels.add(new GridModel(sixPhotoItems));
        gridModels.add(new GridModel("With 7 Photos"));
        gridModels.add(new GridModel(sevenPhotoItems));
        gridModels.add(new GridModel("With 8 Photos"));
        gridModels.add(new GridModel(eightPhotoItems));
        gridModels.add(new GridModel("With 9 Photos"));
        gridModels.add(new GridModel(ninePhotoItems));

        BasicGirdAdapter girdAdapter = new BasicGirdAdapter(this, gridModels);
        listView.setAdapter(girdAdapter);

        // Declared final so the anonymous listener below can refer to it.
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is shown only after an ad has loaded, sliding in from the bottom; a
                // failed load leaves its visibility untouched.
                mAdView.setVisibility(View.VISIBLE);
                mAdView.setAnimation(AnimationUtils.loadAnimation(SelectionBasicGridActivity.this, R.anim.slide_in_from_bottom));
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // In the grid flow, if no grid has been chosen in the shared singleton, the activity
        // simply closes without opening the editor. Otherwise it opens PhotoEditorActivity flagged
        // as coming from the grid source, and super then finishes this activity.
        if (isOpenGridSelection) {
            if (DataSingletonHelper.getInstance().selectedGrid == null) {
                finish();
                // Returning here also skips the custom exit transition below.
                return;
            }
            new LoadingDialog(this).showAutoHide();
            Intent intentFrameSelection = new Intent(this, PhotoEditorActivity.class);
            intentFrameSelection.putExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_GRID_SOURCE, true);
            startActivity(intentFrameSelection);
        }

        super.onBackPressed();
        // Must follow super.onBackPressed so that the fade/zoom pair replaces the default exit
        // animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.zoom_out);
    }

}
