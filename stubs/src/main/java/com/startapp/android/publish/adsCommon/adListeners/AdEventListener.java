/*
 * Stand-in for the StartApp SDK (not served by any registry; ad services are not rebuilt): the load
 * callbacks. The stand-in only ever calls onFailedToReceiveAd.
 */
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
