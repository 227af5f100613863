/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.DisplayAdController;

/** Interstitial: its state, read and set by ads.AdManager and ads.InterstitialListener. */
public final class InterstitialAd {
    public final Context context;
    public final String placementId;
    /** Controller, or null before the first load. */
    public DisplayAdController controller;
    /** Loaded and not shown yet. */
    public boolean adLoaded;
    /** Showing. */
    public boolean displaying;
    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Controller listener of an interstitial: marks it loaded and tells its listener. */
    public static final class ControllerListener implements AdListener {
        final InterstitialAd ad;

        public ControllerListener(InterstitialAd ad) {
            this.ad = ad;
        }

        @Override
        public void onError() {
            if (ad.listener != null) {
                ad.listener.onError();
            }
        }

        @Override
        public void onAdLoaded() {
            ad.adLoaded = true;
            if (ad.listener != null) {
                ad.listener.onAdLoaded();
            }
        }
    }
}
