/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads.internal;

import android.content.Context;

import com.facebook.ads.c_2;
import com.facebook.ads.e_2;
import com.facebook.ads.g_2;
import com.facebook.ads.internal.protocol.j;

import java.util.EnumSet;

/** Ad controller: a load succeeds at once; show and destroy only record state. */
public final class a_2 {
    final Context context;
    final String placementId;
    final j screen;
    final com.facebook.ads.internal.protocol.c_2 format;
    final com.facebook.ads.internal.protocol.g_2 template;
    final e_2 size;
    final boolean fullScreen;
    final EnumSet<g_2> cacheFlags;
    c_2 listener;
    public boolean loaded;
    public boolean shown;
    public boolean destroyed;

    public a_2(Context context, String placementId, j screen, com.facebook.ads.internal.protocol.c_2 format,
               com.facebook.ads.internal.protocol.g_2 template, e_2 size, boolean fullScreen, EnumSet<g_2> cacheFlags) {
        this.context = context;
        this.placementId = placementId;
        this.screen = screen;
        this.format = format;
        this.template = template;
        this.size = size;
        this.fullScreen = fullScreen;
        this.cacheFlags = cacheFlags;
    }

    /** Sets the listener. */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Loads: succeeds at once and tells the listener. */
    public void b() {
        loaded = true;
        if (listener != null) {
            listener.b();
        }
    }

    /** Shows. */
    public void c() {
        shown = true;
    }

    /** Destroys. */
    public void d() {
        destroyed = true;
    }

    /** Forgets the loaded ad before a reload. */
    public void f() {
        loaded = false;
    }
}
