/*
 * Builds a navigation-drawer screen of sticker categories, each section holding a StickerFragment
 * filled with that category's sticker images. Four bundled categories come first, loaded from
 * StaticApi.getStickerPhotos by a fixed key, then one section for each online sticker entry held
 * in the shared DataSingletonHelper ad model. Sections show in the drawer in the order init adds
 * them.
 */
package me.renviria.camera.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

import me.renviria.camera.R;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.fragments.StickerFragment;
import me.renviria.camera.helpers.DataSingletonHelper;

public class SelectionStickerActivity extends MaterialNavigationDrawer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Inflate your custom layout
        final View myCustomView = LayoutInflater.from(this).inflate(R.layout.custom_drawer_sticker, null);
        // Add custom layout to the drawer
        this.setDrawerHeaderCustom(myCustomView);

        showLearningPattern();
        // Each bundled section's title and the key passed to getStickerPhotos name the same
        // category.
        MaterialSection mSticker = newSectionWithRealColor("Emotion", R.mipmap.ic_sticker_tab_emotion,
                new StickerFragment(StaticApi.getStickerPhotos(this, "emotion")));
        this.addSection(mSticker);

        mSticker = newSectionWithRealColor("Love", R.mipmap.ic_sticker_tab_love,
                new StickerFragment(StaticApi.getStickerPhotos(this, "love")));
        this.addSection(mSticker);
        mSticker = newSectionWithRealColor("Monster", R.mipmap.ic_sticker_tab_monster,
                new StickerFragment(StaticApi.getStickerPhotos(this, "monster")));
        this.addSection(mSticker);

        mSticker = newSectionWithRealColor("Christmas", R.mipmap.ic_sticker_tab_christmas,
                new StickerFragment(StaticApi.getStickerPhotos(this, "christmas")));
        this.addSection(mSticker);

        // One section per online entry, titled by its stickerName, with a generic icon. An
        // exception while building one entry skips only that entry, and the loop goes on with the
        // rest.
        for (int i = 0; i < DataSingletonHelper.getInstance().myAdModel.listStickersOnline.size(); i++) {
            try {
                mSticker = newSectionWithRealColor(DataSingletonHelper.getInstance().myAdModel.listStickersOnline.get(i).stickerName, R.mipmap.ic_sticker_basic,
                        new StickerFragment(StaticApi.getStickerPhotosOnline(DataSingletonHelper.getInstance().myAdModel.listStickersOnline.get(i))));
                this.addSection(mSticker);
            } catch (Exception e) {

            }
        }
    }
}
