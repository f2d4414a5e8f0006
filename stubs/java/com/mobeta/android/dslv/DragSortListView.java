/*
 * Stand-in for DragSortListView of the DragSortListView library: a ListView whose rows are
 * reordered by touch. A long press lifts a row, its image follows the finger, and on release the
 * DropListener hears drop(from, to) with the row's old and new adapter positions.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class DragSortListView extends ListView {
    private SimpleFloatViewManager mFloatViewManager;
    private DropListener mDropListener;
    private Bitmap mFloatBitmap;
    private int mFrom = INVALID_POSITION;
    private int mTouchY;
    private int mFloatLeft;
    /** The finger's distance from the top of the lifted row. */
    private int mGrabOffset;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFloatViewManager == null)
                    return false;
                mFrom = position;
                mFloatBitmap = mFloatViewManager.onCreateFloatView(position);
                mFloatLeft = view.getLeft();
                mGrabOffset = mTouchY - view.getTop();
                invalidate();
                return true;
            }
        });
    }

    public void setFloatViewManager(SimpleFloatViewManager manager) {
        mFloatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mTouchY = (int) ev.getY();
        if (mFrom == INVALID_POSITION)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int from = mFrom;
                int to = positionAt(mTouchY);
                stopDrag();
                if (mDropListener != null && to != from)
                    mDropListener.drop(from, to);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

    /** The row under y; above the rows it is the first shown, below them the last. */
    private int positionAt(int y) {
        for (int i = 0; i < getChildCount(); i++)
            if (y < getChildAt(i).getBottom())
                return getFirstVisiblePosition() + i;
        return getLastVisiblePosition();
    }

    private void stopDrag() {
        mFrom = INVALID_POSITION;
        mFloatBitmap.recycle();
        mFloatBitmap = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatBitmap != null)
            canvas.drawBitmap(mFloatBitmap, mFloatLeft, mTouchY - mGrabOffset, null);
    }

    public interface DropListener {
        void drop(int from, int to);
    }
}
