/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), not rebuilt: a full-screen ad.
 * There is no ad network here: nothing ever loads, so isLoaded() stays false, show() does nothing
 * and the listener is never called; callers go on at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context pContext) {
    }

    public void setAdUnitId(String pAdUnitId) {
    }

    public void setAdListener(AdListener pAdListener) {
    }

    public void loadAd(AdRequest pAdRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
