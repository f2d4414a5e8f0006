/*
 * Feeds a list of GridModel rows to a list view, where each row is either a title text or a nested
 * GridView of layout previews. The nested grid gets its own GirdItemAdapter built from that row's
 * gridItemModels, so choosing a layout is handled in that inner adapter.
 */
package me.renviria.camera.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.models.GridModel;

public class BasicGirdAdapter extends BaseAdapter {
    private List<GridModel> gridModels;
    private LayoutInflater inflater;
    private Context context;

    public BasicGirdAdapter(Context context, List<GridModel> gridModels) {
        this.context = context;
        this.gridModels = gridModels;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return gridModels.size();
    }

    @Override
    public Object getItem(int position) {
        return gridModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call inflates a new layout, so a title row and a grid
        // row never receive each other's recycled view.
        View v;
        GridModel gridModel = gridModels.get(position);
        if (gridModel.isTitle) {
            v = inflater.inflate(R.layout.item_gird_title, parent, false);
            TextView view = (TextView) v.findViewById(R.id.tvTitle);
            view.setText(gridModel.title);
        } else {
            v = inflater.inflate(R.layout.item_gird_content, parent, false);
            GridView gridview = (GridView) v.findViewById(R.id.gridview);
            // A new inner adapter is created on each bind, over the row's own list of layout
            // models.
            final GirdItemAdapter girdItemAdapter = new GirdItemAdapter(context, gridModel.gridItemModels);
            gridview.setAdapter(girdItemAdapter);
        }
        return v;
    }
}
