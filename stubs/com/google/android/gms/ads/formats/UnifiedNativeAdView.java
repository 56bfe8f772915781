// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMobAdapter
// calls, so that it builds and runs under Robolectric. An app builds against the real SDK instead.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the views of a native ad. Once the ad is set, a click on a registered asset view is a
 * click on the ad.
 */
public class UnifiedNativeAdView extends FrameLayout {
    private View mImageView;
    private View mMediaView;
    private View mBodyView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setImageView(View view) {
        mImageView = view;
    }

    public void setMediaView(MediaView view) {
        mMediaView = view;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        for (View view : new View[]{mImageView, mMediaView, mBodyView}) {
            if (view != null) view.setOnClickListener(v -> nativeAd.performClick());
        }
    }
}
