/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads.internal;

import android.content.Context;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.protocol.AdTemplate;
import com.facebook.ads.internal.protocol.ScreenSize;

import java.util.EnumSet;

/** Ad controller: a load succeeds at once; show and destroy only record state. */
public final class DisplayAdController {
    final Context context;
    final String placementId;
    final ScreenSize screen;
    final AdPlacementType placementType;
    final AdTemplate template;
    final AdSize size;
    final boolean fullScreen;
    final EnumSet<CacheFlag> cacheFlags;
    AdListener listener;
    public boolean loaded;
    public boolean shown;
    public boolean destroyed;

    public DisplayAdController(Context context, String placementId, ScreenSize screen, AdPlacementType placementType,
                               AdTemplate template, AdSize size, boolean fullScreen, EnumSet<CacheFlag> cacheFlags) {
        this.context = context;
        this.placementId = placementId;
        this.screen = screen;
        this.placementType = placementType;
        this.template = template;
        this.size = size;
        this.fullScreen = fullScreen;
        this.cacheFlags = cacheFlags;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads: succeeds at once and tells the listener. */
    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void show() {
        shown = true;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Forgets the loaded ad before a reload. */
    public void clearLoadedAd() {
        loaded = false;
    }
}
