package ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.c_2;
import com.facebook.ads.d_2;
import com.facebook.ads.e_2;
import com.facebook.ads.f_2;
import com.facebook.ads.g_2;
import com.facebook.ads.h_2;
import com.facebook.ads.h_2$1;
import com.facebook.ads.internal.protocol.j;

import fullhd.camera3d.effects.hdcamera.R;

import java.util.EnumSet;

/**
 * Holds one banner and one interstitial in static fields, so each load call replaces the previous
 * instance. interstitialAd is package-visible so that InterstitialListener can show it.
 */
public final class AdManager {

    private static RelativeLayout bannerContainer;
    private static f_2 bannerAd;
    static h_2 interstitialAd;
    private static Context appContext;

    public static void loadBannerAd(Context context, View view, final String placementId) {
        d_2.a("YOUR_TEST_DEVICE_HASH");
        bannerContainer = view.findViewById(R.id.fbadViewContainer);

        // An empty placementId falls back to the banner id in resources. A null one throws here.
        if (placementId.isEmpty()) {
            bannerAd = new f_2(context, context.getString(R.string.fan_main_banner_ad), e_2.c);
        } else {
            bannerAd = new f_2(context, placementId, e_2.c);
        }
        bannerContainer.addView(bannerAd);

        f_2 banner = bannerAd;
        // The first call on this banner runs banner.a.b() and sets the flag. Later calls run f()
        // and then b() on the same controller.
        if (!banner.b) {
            banner.a.b();
            banner.b = true;
        } else if (banner.a != null) {
            com.facebook.ads.internal.a_2 controller = banner.a;
            controller.f();
            controller.b();
        }

        appContext = context;

        bannerAd.setAdListener(new c_2() {
            @Override
            public void b() {

            }

            @Override
            public void a() {
                placementId.isEmpty();
            }
        });
    }

    /**
     * Each call builds a new interstitial. Its listener is attached before the request below is
     * started.
     */
    public static void loadInterstitialAd(Context context) {
        d_2.a("YOUR_TEST_DEVICE_HASH");
        h_2 previous = interstitialAd;
        interstitialAd = new h_2(context, context.getString(R.string.fan_full_save_ad));
        interstitialAd.g = new InterstitialListener(context);

        h_2 ad = interstitialAd;
        EnumSet<g_2> cacheFlags = EnumSet.of(g_2.NONE);
        ad.e = false;
        // ad.e is cleared first either way, and the call throws IllegalStateException while ad.f
        // is set.
        if (ad.f) {
            throw new IllegalStateException("InterstitialAd cannot be loaded while being displayed. Make sure your adapter calls adapterListener.onInterstitialDismissed().");
        }
        // Any previous controller is released with d() before its replacement is created, so at
        // most one is held.
        if (previous != null && previous.d != null) {
            previous.d.d();
            previous.d = null;
        }
        DisplayMetrics displayMetrics = ad.b.getResources().getDisplayMetrics();
        ad.d = new com.facebook.ads.internal.a_2(ad.b, ad.c, j.a(displayMetrics),
                com.facebook.ads.internal.protocol.c_2.INTERSTITIAL,
                com.facebook.ads.internal.protocol.g_2.INTERSTITIAL, h_2.a, true, cacheFlags);
        ad.d.a(new h_2$1(ad));
        ad.d.b();

        appContext = context;
    }

}
