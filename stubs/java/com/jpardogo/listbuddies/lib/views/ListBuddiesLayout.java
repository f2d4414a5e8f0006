/*
 * Stand-in for ListBuddiesLayout of the ListBuddies library: two lists side by side that scroll by
 * themselves, each tap reported with the list it came from (buddy 0 is the left one).
 */
package com.jpardogo.listbuddies.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListBuddiesLayout extends LinearLayout {
    private static final int FRAME_DELAY = 16;

    private ListView mListLeft;
    private ListView mListRight;
    private int mSpeed;
    private OnBuddyItemClickListener mListener;

    /** Moves both lists by the speed in pixels each frame; a list at its end starts again at the top. */
    private Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            scrollStep(mListLeft);
            scrollStep(mListRight);
            postDelayed(this, FRAME_DELAY);
        }
    };

    public ListBuddiesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int gap = (int) (4 * context.getResources().getDisplayMetrics().density);
        mListLeft = createBuddy(context, 0);
        mListRight = createBuddy(context, 1);
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        params.rightMargin = gap;
        addView(mListLeft, params);
        addView(mListRight, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private ListView createBuddy(Context context, final int buddy) {
        ListView list = new ListView(context);
        list.setDivider(null);
        list.setVerticalScrollBarEnabled(false);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null)
                    mListener.onBuddyItemClicked(parent, view, buddy, position, id);
            }
        });
        return list;
    }

    private void scrollStep(ListView list) {
        if (list.canScrollList(1))
            list.scrollListBy(mSpeed);
        else
            list.setSelection(0);
    }

    public void setAdapters(ListAdapter left, ListAdapter right) {
        mListLeft.setAdapter(left);
        mListRight.setAdapter(right);
    }

    public void setOnItemClickListener(OnBuddyItemClickListener listener) {
        mListener = listener;
    }

    /** Pixels the lists move each frame; 0 stops them. */
    public void setSpeed(int speed) {
        mSpeed = speed;
        removeCallbacks(mAutoScroll);
        if (speed > 0)
            postDelayed(mAutoScroll, FRAME_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    public interface OnBuddyItemClickListener {
        void onBuddyItemClicked(AdapterView<?> parent, View view, int buddy, int position, long id);
    }
}
