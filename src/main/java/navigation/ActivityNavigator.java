package navigation;

import android.app.Activity;

public final class ActivityNavigator {
    /**
     * Fades between the screen that is closing and the one that was just started.
     */
    public static void applyTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
