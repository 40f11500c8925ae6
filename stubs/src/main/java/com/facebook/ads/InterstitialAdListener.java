/*
 * Stand-in for the Facebook Audience Network SDK (not served by any registry; ad services are
 * not rebuilt): the full-screen ad callbacks.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
