package ads;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.facebook.ads.b_2;
import com.facebook.ads.h_2;
import com.facebook.ads.j;

import java.util.List;

/**
 * Listener installed by AdManager.loadInterstitialAd. b() shows the shared interstitial only while
 * a foreground process lists this app's package.
 */
final class InterstitialListener implements j {
    final Context context;
    final boolean enabled = true;

    InterstitialListener(Context context) {
        this.context = context;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        boolean inBackground;

        Context context = this.context;
        boolean isInForeground;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above API 20 every foreground process entry is searched for this package. Older releases
        // compare the top task's package instead. A null ActivityManager counts as background.
        if (Build.VERSION.SDK_INT > 20) {
            isInForeground = false;
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : processInfo.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInForeground = true;
                            }
                        }
                    }
                }
            }
        } else {
            isInForeground = am != null && am.getRunningTasks(1).get(0).topActivity.getPackageName()
                    .equals(context.getPackageName());
        }

        inBackground = !isInForeground;
        // The interstitial is only shown while this app is in the foreground.
        if (!inBackground && AdManager.interstitialAd != null && AdManager.interstitialAd.e) {
            h_2 ad = AdManager.interstitialAd;
            if (ad.e) {
                // Showing sets ad.f and clears ad.e. A repeated b() then does nothing, and
                // loadInterstitialAd throws while ad.f stays set.
                ad.d.c();
                ad.f = true;
                ad.e = false;
            } else if (ad.g != null) {
                j adListener = ad.g;
                b_2 adError = b_2.e;
                adListener.a();
            }
        }
    }
}
