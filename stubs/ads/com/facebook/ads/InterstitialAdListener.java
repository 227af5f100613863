/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads;

/** Interstitial listener: the ad listener's calls, for an interstitial. */
public interface InterstitialAdListener extends AdListener {
}
