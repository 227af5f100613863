/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads;

/** An ad size in dp; -1 fills the parent. */
public final class AdSize {
    /** Full-width banner, 50 dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    /** Full-screen size. */
    public static final AdSize INTERSTITIAL = new AdSize(-1, -1);
    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
