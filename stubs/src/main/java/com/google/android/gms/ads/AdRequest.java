/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK (not served by any registry; ad services are
 * not rebuilt): an ad request. Nothing ever fills it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    // the code a failed load reports: no ad to show
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
