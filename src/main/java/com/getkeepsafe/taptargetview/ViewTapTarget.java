/*
 * Defers an action until targetView has been laid out, then records the view's on-screen bounds.
 * If no icon was set, it also draws the view into a bitmap and uses that as the icon.
 */
package com.getkeepsafe.taptargetview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A target wrapping a view; its bounds and icon are taken from the view once it has been laid out.
 */
public final class ViewTapTarget extends TapTarget {
    final View targetView;

    /**
     * @param targetView  The view to highlight
     * @param title       The title text; must not be null
     * @param description The description text
     */
    public ViewTapTarget(View targetView, CharSequence title, CharSequence description) {
        super(title, description);
        if (targetView == null) {
            throw new IllegalArgumentException("Given null view to target");
        }
        this.targetView = targetView;
    }

    @Override
    public void runWhenReady(final Runnable action) {
        final View view = targetView;
        final Runnable layoutRunnable = new Runnable() {
            @Override
            public void run() {
                final int[] location = new int[2];
                targetView.getLocationOnScreen(location);
                // Bounds are in screen coordinates; for example, a 48x48 view at (100, 200) gives
                // Rect(100, 200, 148, 248).
                bounds = new Rect(location[0], location[1], location[0] + ViewTapTarget.this.targetView.getWidth(), location[1] + ViewTapTarget.this.targetView.getHeight());
                // The size check is needed because Bitmap.createBitmap throws on a zero width or
                // height; in that case, or when an icon is already set, no snapshot is taken.
                if (icon == null && targetView.getWidth() > 0 && targetView.getHeight() > 0) {
                    Bitmap b = Bitmap.createBitmap(targetView.getWidth(), targetView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    targetView.draw(c);

                    icon = new BitmapDrawable(targetView.getContext().getResources(), b);
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                }
                action.run();
            }
        };
        // A laid-out view with a size runs the work immediately; otherwise it runs once on the
        // next global layout pass, even if the size is still zero then, giving empty bounds and no
        // icon.
        if (ViewCompat.isLaidOut(view) && view.getWidth() > 0 && view.getHeight() > 0) {
            layoutRunnable.run();
        } else {
            final ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new OnceGlobalLayoutListener(observer, view, layoutRunnable));
        }
    }
}
