/*
 * Stand-in for PullToRefreshGridView of the Android-PullToRefresh library: a frame around a
 * GridView, which takes the grid attributes of the layout (numColumns, column width, stretch mode,
 * spacings). The callers never refresh, so there is no pull.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

public class PullToRefreshGridView extends FrameLayout {
    /** In ascending id order, as obtainStyledAttributes needs. */
    private static final int[] GRID_ATTRS = {android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing,
            android.R.attr.stretchMode, android.R.attr.columnWidth, android.R.attr.numColumns};

    private GridView mGridView;

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridView = new GridView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, GRID_ATTRS);
        mGridView.setHorizontalSpacing(a.getDimensionPixelSize(0, 0));
        mGridView.setVerticalSpacing(a.getDimensionPixelSize(1, 0));
        mGridView.setStretchMode(a.getInt(2, GridView.STRETCH_COLUMN_WIDTH));
        if (a.getDimensionPixelSize(3, 0) > 0)
            mGridView.setColumnWidth(a.getDimensionPixelSize(3, 0));
        mGridView.setNumColumns(a.getInt(4, 1));
        a.recycle();
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GridView getRefreshableView() {
        return mGridView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }
}
