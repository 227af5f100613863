/*
 * Holds a highlighted target's title, description and display options, where -1 marks a color,
 * size or resource ID as unset. resolveColor and resolveDimension prefer a resource ID when one is
 * given, and otherwise fall back to an inherited color or to a dp value converted to pixels.
 */
package com.getkeepsafe.taptargetview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Holds the title, description and display options of a highlighted target.
 */
public class TapTarget {
    final CharSequence title;
    final CharSequence description;
    public float outerCircleAlpha = 0.96f;
    public int targetRadius = 44;
    Rect bounds;
    Drawable icon;
    Typeface titleTypeface;
    Typeface descriptionTypeface;
    public int titleTextColor = -1;
    public int descriptionTextColor = -1;
    public int outerCircleColor = -1;
    public int targetCircleColor = -1;
    public int dimColor = -1;
    Integer outerCircleColorRes = null;
    Integer targetCircleColorRes = null;
    Integer titleTextColorRes = null;
    Integer descriptionTextColorRes = null;
    Integer dimColorRes = null;
    int titleTextSizeRes = -1;
    int descriptionTextSizeRes = -1;
    int titleTextSize = 20;
    int descriptionTextSize = 18;
    int iconRes = -1;
    public boolean transparentTarget = false;
    public boolean cancelable = true;
    public boolean tintTarget = true;
    public boolean drawShadow = false;
    float dimAlpha = 0.54f;

    /**
     * @param title       The title text; must not be null
     * @param description The description text
     */
    protected TapTarget(CharSequence title, CharSequence description) {
        // Only the title is required; a null description is accepted.
        if (title == null) {
            throw new IllegalArgumentException("Cannot pass null title");
        }
        this.title = title;
        this.description = description;
    }

    /**
     * Runs the given runnable once the target is ready.
     */
    public void runWhenReady(Runnable action) {
        // The base target needs no layout, so the action runs at once on the calling thread;
        // ViewTapTarget overrides this to wait for layout.
        action.run();
    }

    static Integer resolveColor(Context context, Integer inheritedColor, int colorRes) {
        // -1 means no resource, so inheritedColor is returned unchanged, including when it is
        // null.
        if (colorRes != -1) {
            return ContextCompat.getColor(context, colorRes);
        }
        return inheritedColor;
    }

    static int resolveDimension(Context context, int value, int dimensionRes) {
        if (dimensionRes != -1) {
            // A resource dimension is already in pixels; for example, with dimensionRes -1 and a
            // value of 44, the result is 44 dp converted by DensityUtils.dpToPx.
            return context.getResources().getDimensionPixelSize(dimensionRes);
        }
        return DensityUtils.dpToPx(context, value);
    }
}
