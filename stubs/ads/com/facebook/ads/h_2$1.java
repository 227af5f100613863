/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads;

/** Controller listener of an interstitial: marks it loaded and tells its listener. */
public final class h_2$1 implements c_2 {
    final h_2 ad;

    public h_2$1(h_2 ad) {
        this.ad = ad;
    }

    @Override
    public void a() {
        if (ad.g != null) {
            ad.g.a();
        }
    }

    @Override
    public void b() {
        ad.e = true;
        if (ad.g != null) {
            ad.g.b();
        }
    }
}
