package com.getkeepsafe.taptargetview;

import android.os.Build;
import android.view.View;
import android.view.ViewManager;
import android.view.ViewTreeObserver;

final class ViewUtils {

    /**
     * Remove a {@link ViewTreeObserver.OnGlobalLayoutListener} from the given {@link ViewTreeObserver}.
     *
     * @param observer the observer to remove on
     * @param listener the listener to remove
     */
    static void removeGlobalLayoutListener(ViewTreeObserver observer,
                                           ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists only from API 16. Earlier releases offer just the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(listener);
        } else {
            @SuppressWarnings("deprecation")
            ViewTreeObserver viewTreeObserver = observer;
            viewTreeObserver.removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * Remove the given view from the given {@link ViewManager}, if it is not null.
     */
    static void removeViewSafely(ViewManager manager, View view) {
        // Null arguments make this a no-op. Any exception from removeView, such as for a view not
        // attached to this manager, is swallowed.
        if (manager != null && view != null) {
            try {
                manager.removeView(view);
            } catch (Exception e) {
                // Removal failures are ignored
            }
        }
    }
}
