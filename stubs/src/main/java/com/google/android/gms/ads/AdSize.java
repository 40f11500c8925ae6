/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK (not served by any registry; ad services are
 * not rebuilt): banner sizes.
 */
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
