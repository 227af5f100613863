/*
 * Runs a runnable on the first global layout pass and then stops listening. It removes itself from
 * the stored observer if that is still alive, and otherwise from the view's current observer,
 * because a dead observer cannot be used.
 */
package com.getkeepsafe.taptargetview;

import android.view.View;
import android.view.ViewTreeObserver;

final class OnceGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Runnable runnable;
    final View view;
    final ViewTreeObserver observer;

    OnceGlobalLayoutListener(ViewTreeObserver observer, View view, Runnable runnable) {
        this.observer = observer;
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver viewTreeObserver = observer.isAlive() ? observer : view.getViewTreeObserver();
        // Removing before running means any layout the runnable itself triggers cannot call it a
        // second time.
        ViewUtils.removeGlobalLayoutListener(viewTreeObserver, this);
        runnable.run();
    }
}
