/*
 * Shows grid-layout previews, each cell a custom GridView built from the model's photo count and
 * type with its add button hidden. Tapping a cell stores the matching GridItemModel in
 * DataSingletonHelper.selectedGrid and calls onBackPressed on the hosting Activity, which ends the
 * selection so the caller can read the choice. The context passed in must be an Activity, because
 * both the preview constructor and onClick cast it.
 */
package me.renviria.camera.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.models.GridItemModel;
import me.renviria.camera.views.GridView;

public class GirdItemAdapter extends BaseAdapter implements View.OnClickListener {
    private List<GridItemModel> girdItemModels;
    private LayoutInflater inflater;
    private Context context;

    public GirdItemAdapter(Context context, List<GridItemModel> girdItemModels) {
        this.context = context;
        this.girdItemModels = girdItemModels;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return girdItemModels.size();
    }

    @Override
    public Object getItem(int position) {
        return girdItemModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new cell on every call, so each bind also builds a new preview view.
        View v = inflater.inflate(R.layout.item_gird_content_child, parent, false);
        LinearLayout llRoot = (LinearLayout) v.findViewById(R.id.llRoot);
        LinearLayout llSelector = (LinearLayout) v.findViewById(R.id.llSelector);
        GridView mGridView = new GridView((Activity) context,
                girdItemModels.get(position).numPhoto,
                girdItemModels.get(position).type,
                1,
                Color.RED);
        // The preview is shown without its add button, and its view is added into the cell's root
        // layout.
        mGridView.setHideAddButton();
        llRoot.addView(mGridView.view);
        // The same position tag and this same listener go on all four nested views, so a tap on
        // whichever one takes the touch resolves to the same model.
        v.setTag(position);
        llRoot.setTag(position);
        mGridView.view.setTag(position);
        llSelector.setTag(position);
        v.setOnClickListener(this);
        llRoot.setOnClickListener(this);
        mGridView.view.setOnClickListener(this);
        llSelector.setOnClickListener(this);
        v.setClickable(true);
        llRoot.setClickable(true);
        mGridView.view.setClickable(true);
        llSelector.setClickable(true);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the boxed Integer set in getView, so the cast to int gets back the
        // position.
        int pos = (int) v.getTag();
        // The choice travels back to the caller only through the singleton before the screen is
        // left.
        DataSingletonHelper.getInstance().selectedGrid = girdItemModels.get(pos);
        ((Activity) context).onBackPressed();
    }
}
