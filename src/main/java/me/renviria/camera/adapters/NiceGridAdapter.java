/*
 * Feeds a ViewPager one preview page per grid model. instantiateItem builds a GridView from the
 * model's photo count and type, with 1 and white as its remaining arguments, hides its add buttons
 * and adds the GridView's root view to the pager. That root view is also the key the pager keeps,
 * so isViewFromObject compares by identity and destroyItem removes the object as is.
 */
package me.renviria.camera.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.renviria.camera.models.GridItemModel;
import me.renviria.camera.views.GridView;

/**
 * One page per nice grid: a GridView preview of that layout, without its add buttons.
 */
public class NiceGridAdapter extends PagerAdapter {
    private Activity mActivity;
    private List<GridItemModel> mGridModels;

    public NiceGridAdapter(Activity activity, List<GridItemModel> gridModels) {
        mActivity = activity;
        mGridModels = gridModels;
    }

    @Override
    public int getCount() {
        return mGridModels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        GridView gridView = new GridView(mActivity, mGridModels.get(position).numPhoto,
                mGridModels.get(position).type, 1, Color.WHITE);
        // Hidden before the view joins the pager, so the preview page never shows add buttons.
        gridView.setHideAddButton();
        collection.addView(gridView.view);
        return gridView.view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
