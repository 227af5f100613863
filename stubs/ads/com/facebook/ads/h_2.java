/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.a_2;

/** Interstitial: its state, read and set by ads.AdManager and ads.InterstitialListener. */
public final class h_2 {
    /** Full-screen size. */
    public static final e_2 a = new e_2(-1, -1);
    public final Context b;
    public final String c;
    /** Controller, or null before the first load. */
    public a_2 d;
    /** Loaded and not shown yet. */
    public boolean e;
    /** Showing. */
    public boolean f;
    public j g;

    public h_2(Context context, String placementId) {
        b = context;
        c = placementId;
    }
}
