/*
 * Checks how AdManager's interstitial behaves depending on whether the app process counts as
 * foreground. Each test builds PreviewActivity under Robolectric, calls loadInterstitialAd with
 * the application context, and then reads the static AdManager.interstitialAd, inspecting its
 * displaying, adLoaded and controller.shown flags and its listener. In the foreground the ad is
 * shown at once, and a later onAdLoaded must not show it again. In the background it is only
 * loaded.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;

import fullhd.camera3d.effects.hdcamera.R;
import fullhd.camera3d.effects.hdcamera.effects.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void interstitialShowsOnceWhileTheAppIsInTheForeground() {
        Activity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // After setup, the preview screen's ad container holds exactly one child.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fbadViewContainer)).getChildCount());

        AdManager.loadInterstitialAd(activity.getApplicationContext());
        InterstitialAd ad = AdManager.interstitialAd;
        assertTrue(ad.displaying);
        assertFalse(ad.adLoaded);
        assertTrue(ad.controller.shown);

        // Clearing shown first means a second show caused by onAdLoaded would set it back to true,
        // and the assertion after the callback would then fail.
        ad.controller.shown = false;
        ad.listener.onAdLoaded();
        assertFalse(ad.controller.shown);
        assertTrue(ad.displaying);
    }

    @Test
    public void interstitialWaitsInTheBackground() {
        Activity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // Listing only this package's process as IMPORTANCE_CACHED makes ActivityManager report
        // the app as not in the foreground, so loadInterstitialAd must not display the ad.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        process.pkgList = new String[]{activity.getPackageName()};
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        AdManager.loadInterstitialAd(activity.getApplicationContext());
        InterstitialAd ad = AdManager.interstitialAd;
        assertTrue(ad.adLoaded);
        assertFalse(ad.displaying);
        assertFalse(ad.controller.shown);
    }
}
