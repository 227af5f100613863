/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads.internal.protocol;

import android.util.DisplayMetrics;

/** The screen size in dp that an ad is made for. */
public final class ScreenSize {
    final int width;
    final int height;

    ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ScreenSize fromDisplayMetrics(DisplayMetrics metrics) {
        return new ScreenSize((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
    }
}
