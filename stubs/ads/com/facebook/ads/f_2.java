/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.internal.a_2;
import com.facebook.ads.internal.protocol.c_2;
import com.facebook.ads.internal.protocol.g_2;
import com.facebook.ads.internal.protocol.j;

import java.util.EnumSet;

/** Banner: a plain grey strip labelled as a stand-in. */
public final class f_2 extends TextView {
    /** Its controller. */
    public final a_2 a;
    /** Set once the first load has been asked for. */
    public boolean b;

    public f_2(Context context, String placementId, e_2 size) {
        super(context);
        setText("Ad stand-in");
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (size.height * density)));
        a = new a_2(context, placementId, j.a(context.getResources().getDisplayMetrics()), c_2.BANNER, g_2.BANNER,
                size, false, EnumSet.of(com.facebook.ads.g_2.NONE));
    }

    public void setAdListener(com.facebook.ads.c_2 listener) {
        a.a(listener);
    }
}
