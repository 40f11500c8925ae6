/*
 * Stand-in for the Facebook Audience Network SDK (not served by any registry; ad services are
 * not rebuilt): what every listener callback is handed.
 */
package com.facebook.ads;

public interface Ad {
}
