/*
 * Stand-in for the StartApp SDK (not served by any registry; ad services are not rebuilt): full-screen
 * ads. Nothing ever shows.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void showAd() {
    }

    /**
     * The SDK's back-press ad; none is ever shown.
     */
    public static void onBackPressed(Context context) {
    }
}
