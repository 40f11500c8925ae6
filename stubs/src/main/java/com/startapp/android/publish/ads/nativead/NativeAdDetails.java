/*
 * Stand-in for the StartApp SDK (not served by any registry; ad services are not rebuilt): one loaded
 * native ad (never produced here, as nothing loads).
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {

    void sendImpression(Context context);

    Bitmap getImageBitmap();

    String getTitle();
}
