/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads;

/** An ad error. */
public final class b_2 {
    /** The ad is not ready. */
    public static final b_2 e = new b_2("Ad not ready");
    final String message;

    b_2(String message) {
        this.message = message;
    }
}
