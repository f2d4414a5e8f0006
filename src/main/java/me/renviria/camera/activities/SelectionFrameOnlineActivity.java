/*
 * Drawer-based screen that lists frame collections as drawer sections, each backed by a
 * FrameFragment. init builds one section per online frame entry held in the singleton's ad model,
 * passing that entry's photos and editor ratio type. When there is no model or the list is empty,
 * it falls back to a single "Borders" section whose photos come from StaticApi with a null entry.
 * Without a network connection, a snackbar warns the user after the sections are built.
 */
package me.renviria.camera.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

import me.renviria.camera.R;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.fragments.FrameFragment;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.NetworkHelper;

public class SelectionFrameOnlineActivity extends MaterialNavigationDrawer {

    /**
     * Set from the EXTRA_FROM_FRAME intent extra, defaulting to false.
     */
    public boolean isOpenFrameSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOpenFrameSelection = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_FRAME, false);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_drawer_frame, null);
        setDrawerHeaderCustom(view);

        MaterialSection frame;
        showLearningPattern();
        // The null check on myAdModel runs before the size check, so a missing model and an empty
        // frame list both take the default branch.
        if(DataSingletonHelper.getInstance().myAdModel != null && DataSingletonHelper.getInstance().myAdModel.listFramesOnline.size() > 0){
            for (int i = 0; i < DataSingletonHelper.getInstance().myAdModel.listFramesOnline.size(); i++) {
                // The section title is the entry's frameName; its fragment gets the photos
                // StaticApi derives from that entry, along with the entry's editorRatioType.
                frame = newSection(DataSingletonHelper.getInstance().myAdModel.listFramesOnline.get(i).frameName, new FrameFragment(this,  StaticApi.getFramePhotos(this, DataSingletonHelper.getInstance().myAdModel.listFramesOnline.get(i)),
                        DataSingletonHelper.getInstance().myAdModel.listFramesOnline.get(i).editorRatioType));
                addSection(frame);
            }
        }else {
            frame = newSection("Borders", new FrameFragment(this, StaticApi.getFramePhotos(this, null)));
            addSection(frame);
        }

        // The warning is only informational: the sections built above stay in place whether or not
        // the network is available.
        if (!NetworkHelper.isNetworkAvailable(this)) {
            Snackbar.with(this)
                    .text(getString(R.string.notification_frame_no_internet))
                    .position(Snackbar.SnackbarPosition.BOTTOM)
                    .type(SnackbarType.MULTI_LINE)
                    .actionLabel(getString(R.string.button_ok))
                    .show(this);
        }
    }
}
