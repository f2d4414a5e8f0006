/*
 * Feeds a font picker spinner in which each row shows a font name drawn in its own typeface. The
 * closed view and the dropdown rows both come from getCustomView, so they look the same.
 * listTypeface is read by the same index as the name list, so it must line up with it and be at
 * least as long.
 */
package me.renviria.camera.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.renviria.camera.R;

public class SpinnerTextAdapter extends ArrayAdapter<String> {
    ArrayList<Typeface> listTypeface;
    private Context mContext;
    private ArrayList<String> mData;

    public SpinnerTextAdapter(Context context, int resource, int textViewResourceId,
                              ArrayList<String> objects, ArrayList<Typeface> listTypeface) {
        super(context, resource, textViewResourceId, objects);
        this.mContext = context;
        this.mData = objects;
        this.listTypeface = listTypeface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position);
    }

    View getCustomView(final int position) {
        // A new row is inflated on every call and convertView is never reused.
        final View row = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_spinner, null);
        final TextView tv = (TextView) row.findViewById(R.id.tvFontName);
        tv.setText(mData.get(position));
        // The typeface at the same index as the name is used, so the two lists must keep the same
        // order.
        tv.setTypeface(listTypeface.get(position));
        return row;
    }


}
