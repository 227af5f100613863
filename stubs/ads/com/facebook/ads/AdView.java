/*
 * Stand-in for the ad network SDK (not the real SDK): only the members that ads.AdManager and
 * ads.InterstitialListener call, under the names they use. Nothing is fetched and no real ad is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.internal.DisplayAdController;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.protocol.AdTemplate;
import com.facebook.ads.internal.protocol.ScreenSize;

import java.util.EnumSet;

/** Banner: a plain grey strip labelled as a stand-in. */
public final class AdView extends TextView {
    /** Its controller. */
    public final DisplayAdController controller;
    /** Set once the first load has been asked for. */
    public boolean loadRequested;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setText("Ad stand-in");
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (size.height * density)));
        controller = new DisplayAdController(context, placementId, ScreenSize.fromDisplayMetrics(context.getResources().getDisplayMetrics()),
                AdPlacementType.BANNER, AdTemplate.BANNER, size, false, EnumSet.of(CacheFlag.NONE));
    }

    public void setAdListener(AdListener listener) {
        controller.setListener(listener);
    }
}
