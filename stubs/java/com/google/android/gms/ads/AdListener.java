/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), not rebuilt: the listener of an ad.
 * No ad is ever delivered here, so none of these is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
