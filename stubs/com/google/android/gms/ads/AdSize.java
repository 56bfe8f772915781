// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMobAdapter
// calls, so that it builds and runs under Robolectric. An app builds against the real SDK instead.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of a banner in dp.
 */
public class AdSize {
    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * The given width, and a height of 15% of the screen height in dp, held between 50 and 90.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = (int) (metrics.heightPixels / metrics.density * 0.15f);
        return new AdSize(width, Math.max(50, Math.min(90, height)));
    }
}
