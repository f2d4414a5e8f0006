/*
 * Backs one gallery column with a list of saved photo files. getView builds a row of the fixed
 * item height, or reuses an earlier one, and asks Picasso to load the file resized to itemHeight
 * by itemHeight and centre-cropped. The adapter keeps the caller's list reference rather than a
 * copy, and each position doubles as its item id.
 */
package me.renviria.camera.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * One gallery column: each row shows a saved photo, cropped to the column's item height.
 */
public class CircularAdapter extends BaseAdapter {
    private Context mContext;
    private int mItemHeight;
    private List<File> mFiles;

    public CircularAdapter(Context context, int itemHeight, List<File> files) {
        mContext = context;
        mItemHeight = itemHeight;
        mFiles = files;
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come from this adapter's own earlier getView calls, so the cast holds, and
        // only a newly made row needs its layout params and scale type set.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(mContext);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Loading again into a reused view replaces the earlier Picasso request for that view, so
        // a quick scroll does not leave an earlier row's photo showing.
        Picasso.with(mContext).load(mFiles.get(position)).resize(mItemHeight, mItemHeight).centerCrop().into(image);
        return image;
    }
}
