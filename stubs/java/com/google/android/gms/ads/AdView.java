/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), not rebuilt: a banner view for
 * layouts. There is no ad network here: a request never fills, so the listener is never called and
 * the view keeps the visibility its layout or caller gives it, drawing nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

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
