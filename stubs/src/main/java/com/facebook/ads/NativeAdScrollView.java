/*
 * Stand-in for the Facebook Audience Network SDK (not served by any registry; ad services are
 * not rebuilt): a horizontal strip of native ads. It
 * stays an empty view.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class NativeAdScrollView extends LinearLayout {

    public NativeAdScrollView(Context context, NativeAdsManager nativeAdsManager, NativeAdView.Type type) {
        super(context);
    }
}
