/*
 * Loads a banner ad into a view's container and a full-screen interstitial, keeping both in static
 * fields. loadBannerAd picks the placement (the passed ID, or a string resource when it is empty),
 * adds a new AdView to the container, then either starts the first load or clears and reloads on
 * the banner's controller. loadInterstitialAd replaces the shared interstitialAd, gives it an
 * InterstitialListener, destroys the previous instance's controller, then builds and loads a fresh
 * interstitial controller. InterstitialListener reads the static interstitialAd field when loading
 * finishes and shows it only while the app is in the foreground.
 */
package ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.internal.DisplayAdController;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.protocol.AdTemplate;
import com.facebook.ads.internal.protocol.ScreenSize;

import fullhd.camera3d.effects.hdcamera.R;

import java.util.EnumSet;

public final class AdManager {

    private static RelativeLayout bannerContainer;
    private static AdView bannerAd;
    /**
     * Package-private so InterstitialListener can read and show it; each loadInterstitialAd call
     * replaces it with a new instance.
     */
    static InterstitialAd interstitialAd;
    private static Context appContext;

    public static void loadBannerAd(Context context, View view, final String placementId) {
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The given view must contain fbadViewContainer; if it does not, bannerContainer is null
        // and addView below throws NullPointerException.
        bannerContainer = view.findViewById(R.id.fbadViewContainer);

        // An empty ID falls back to the banner placement in the string resource; a null
        // placementId throws NullPointerException here.
        if (placementId.isEmpty()) {
            bannerAd = new AdView(context, context.getString(R.string.fan_main_banner_ad), AdSize.BANNER_HEIGHT_50);
        } else {
            bannerAd = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        }
        bannerContainer.addView(bannerAd);

        AdView banner = bannerAd;
        // The first call on this banner loads it and sets the flag. Later calls clear the loaded
        // ad and load again on the same controller.
        if (!banner.loadRequested) {
            banner.controller.loadAd();
            banner.loadRequested = true;
        } else if (banner.controller != null) {
            DisplayAdController controller = banner.controller;
            controller.clearLoadedAd();
            controller.loadAd();
        }

        appContext = context;

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onError() {
                placementId.isEmpty();
            }
        });
    }

    public static void loadInterstitialAd(Context context) {
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The old instance is kept so its controller can still be destroyed after the field points
        // at the new one.
        InterstitialAd previous = interstitialAd;
        interstitialAd = new InterstitialAd(context, context.getString(R.string.fan_full_save_ad));
        // The listener is attached before the load starts, so it is in place by the time loading
        // finishes.
        interstitialAd.listener = new InterstitialListener(context);

        InterstitialAd ad = interstitialAd;
        // CacheFlag.NONE is the only flag passed to the controller.
        EnumSet<CacheFlag> cacheFlags = EnumSet.of(CacheFlag.NONE);
        ad.adLoaded = false;
        // ad.adLoaded is cleared first either way, and the call throws IllegalStateException while
        // ad.displaying is set.
        if (ad.displaying) {
            throw new IllegalStateException("InterstitialAd cannot be loaded while being displayed. Make sure your adapter calls adapterListener.onInterstitialDismissed().");
        }
        // Any previous controller is destroyed before its replacement is created, so at most one
        // is held.
        if (previous != null && previous.controller != null) {
            previous.controller.destroy();
            previous.controller = null;
        }
        // The controller's screen size is taken from the display metrics of the ad's own context.
        DisplayMetrics displayMetrics = ad.context.getResources().getDisplayMetrics();
        ad.controller = new DisplayAdController(ad.context, ad.placementId, ScreenSize.fromDisplayMetrics(displayMetrics),
                AdPlacementType.INTERSTITIAL,
                AdTemplate.INTERSTITIAL, AdSize.INTERSTITIAL, true, cacheFlags);
        ad.controller.setListener(new InterstitialAd.ControllerListener(ad));
        ad.controller.loadAd();

        appContext = context;
    }

}
