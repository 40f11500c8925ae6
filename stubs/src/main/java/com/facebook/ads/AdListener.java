/*
 * Stand-in for the Facebook Audience Network SDK (not served by any registry; ad services are
 * not rebuilt): the ad event callbacks. The stand-in only
 * ever calls onError.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
