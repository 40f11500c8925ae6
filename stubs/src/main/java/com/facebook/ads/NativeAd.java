/*
 * Stand-in for the Facebook Audience Network SDK (not served by any registry; ad services are
 * not rebuilt): a native ad; only its media cache
 * options are used.
 */
package com.facebook.ads;

public class NativeAd {

    private NativeAd() {
    }

    public enum MediaCacheFlag {
        ALL
    }
}
