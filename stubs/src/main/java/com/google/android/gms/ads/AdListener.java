/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK (not served by any registry; ad services are
 * not rebuilt): the ad event callbacks, all empty by
 * default. The stand-in only ever calls onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
