/*
 * Stand-in for SimpleFloatViewManager of the DragSortListView library: makes the image of a row
 * that follows the finger while the row is dragged.
 */
package com.mobeta.android.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

public class SimpleFloatViewManager {
    private ListView mListView;
    private int mBackgroundColor = Color.BLACK;

    public SimpleFloatViewManager(ListView listView) {
        mListView = listView;
    }

    /** The colour drawn behind the row in its floating image. */
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    /** The image of the row at this adapter position, which must be on screen. */
    public Bitmap onCreateFloatView(int position) {
        View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mBackgroundColor);
        row.draw(canvas);
        return bitmap;
    }
}
