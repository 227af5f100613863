package com.getkeepsafe.taptargetview;

import android.content.Context;
import android.util.TypedValue;

final class DensityUtils {
    /**
     * Converts dp to pixels with the display metrics of the context.
     */
    static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
