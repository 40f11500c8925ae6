/*
 * Stand-in for the StartApp SDK (not served by any registry; ad services are not rebuilt): the base of
 * the ads handed to AdEventListener.
 */
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
