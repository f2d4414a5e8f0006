/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), not rebuilt: a banner view for
 * layouts. There is no ad network here: a request never fills, so the listener is never called and
 * the view keeps the visibility its layout or caller gives it, drawing nothing. Like the banner
 * it stands for, it is an empty view group: wrapped, it takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    /**
     * With no ad, the banner takes no room, as an unfilled banner does.
     */
    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdListener(AdListener pAdListener) {
    }

    public void loadAd(AdRequest pAdRequest) {
    }
}
