package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.h_2;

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
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fbadViewContainer)).getChildCount());

        AdManager.loadInterstitialAd(activity.getApplicationContext());
        h_2 ad = AdManager.interstitialAd;
        assertTrue(ad.f);
        assertFalse(ad.e);
        assertTrue(ad.d.shown);

        ad.d.shown = false;
        ad.g.b();
        assertFalse(ad.d.shown);
        assertTrue(ad.f);
    }

    @Test
    public void interstitialWaitsInTheBackground() {
        Activity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        process.pkgList = new String[]{activity.getPackageName()};
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        AdManager.loadInterstitialAd(activity.getApplicationContext());
        h_2 ad = AdManager.interstitialAd;
        assertTrue(ad.e);
        assertFalse(ad.f);
        assertFalse(ad.d.shown);
    }
}
