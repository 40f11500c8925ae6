/*
 * Stand-in for the Facebook Audience Network SDK (not served by any registry; ad services are
 * not rebuilt): native ad templates; only their heights
 * are used.
 */
package com.facebook.ads;

public class NativeAdView {

    private NativeAdView() {
    }

    public enum Type {
        HEIGHT_120
    }
}
