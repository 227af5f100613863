/*
 * Checks ViewTapTarget.runWhenReady on a 100x40 view placed at margins 10 and 200 in an xhdpi
 * activity. Before layout, the callback waits for the next global layout and fires once. After
 * layout, it runs at once. The test also checks that the target records the view's on-screen
 * rectangle in bounds and a snapshot bitmap of the view's size in icon, and that
 * TapTarget.resolveDimension turns dp into pixels when the resource id is -1.
 */
package com.getkeepsafe.taptargetview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ViewTapTargetTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void runsOnceTheViewIsLaidOutWithItsScreenBoundsAndSnapshot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 40);
        params.leftMargin = 10;
        params.topMargin = 200;
        activity.addContentView(view, params);
        ViewTapTarget target = new ViewTapTarget(view, "title", null);
        AtomicInteger runs = new AtomicInteger();

        // not laid out yet: waits for the next global layout, then runs once
        target.runWhenReady(runs::incrementAndGet);
        assertEquals(0, runs.get());
        // Idling the main looper performs the pending layout, which fires the waiting callback.
        // The extra global layout dispatched next leaves the count at 1, so the callback runs only
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, runs.get());

        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The exact offset depends on the window decor above the content frame, so the margins are
        // checked only as lower bounds.
        assertTrue(at[0] >= 10 && at[1] >= 200);
        assertEquals(new Rect(at[0], at[1], at[0] + 100, at[1] + 40), target.bounds);
        Bitmap icon = ((BitmapDrawable) target.icon).getBitmap();
        assertEquals(100, icon.getWidth());
        assertEquals(40, icon.getHeight());
        assertEquals(new Rect(0, 0, 100, 40), target.icon.getBounds());

        // laid out: runs at once
        target.bounds = null;
        target.runWhenReady(runs::incrementAndGet);
        assertEquals(2, runs.get());
        assertEquals(new Rect(at[0], at[1], at[0] + 100, at[1] + 40), target.bounds);

        // 20 dp without a dimension resource, at xhdpi
        assertEquals(40, TapTarget.resolveDimension(activity, 20, -1));
    }
}
