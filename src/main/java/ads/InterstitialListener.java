package ads;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.List;

/**
 * Listener installed by AdManager.loadInterstitialAd. onAdLoaded() shows the shared interstitial only while
 * a foreground process lists this app's package.
 */
final class InterstitialListener implements InterstitialAdListener {
    final Context context;
    final boolean enabled = true;

    InterstitialListener(Context context) {
        this.context = context;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onAdLoaded() {
        boolean inBackground;

        boolean isInForeground;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above API 20 every foreground process entry is searched for this package. Older releases
        // compare the top task's package instead. A null ActivityManager counts as background.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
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
        if (!inBackground && AdManager.interstitialAd != null && AdManager.interstitialAd.adLoaded) {
            InterstitialAd ad = AdManager.interstitialAd;
            if (ad.adLoaded) {
                // Showing sets ad.displaying and clears ad.adLoaded. A repeated onAdLoaded() then
                // does nothing, and loadInterstitialAd throws while ad.displaying stays set.
                ad.controller.show();
                ad.displaying = true;
                ad.adLoaded = false;
            } else if (ad.listener != null) {
                ad.listener.onError();
            }
        }
    }
}
