/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads;

/** An ad size in dp; -1 fills the parent. */
public final class e_2 {
    /** Full-width banner, 50 dp high. */
    public static final e_2 c = new e_2(-1, 50);
    final int width;
    final int height;

    e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
