/*
 * Backs a sticker grid with a list of image address strings. getView inflates item_sticker only
 * for a new row, then has Picasso load the address into that row's image view. The list is held by
 * reference, positions serve as ids, and getItem returns the address string.
 */
package me.renviria.camera.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.renviria.camera.R;

/**
 * A grid of stickers; each item is an asset or online URL that Picasso loads.
 */
public class StickerAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mData;

    public StickerAdapter(Context context, ArrayList<String> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sticker, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        // Each call starts a fresh load into the reused image view, so a recycled row shows the
        // process icon, not the previous sticker, until its own image arrives.
        Picasso.with(mContext).load(mData.get(position)).placeholder(R.mipmap.ic_process).into(image);
        return convertView;
    }
}
