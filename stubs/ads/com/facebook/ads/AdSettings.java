/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads;

/** Test-device settings. */
public final class AdSettings {
    static String testDevice;

    /** Records the test device hash. */
    public static void addTestDevice(String hash) {
        testDevice = hash;
    }
}
