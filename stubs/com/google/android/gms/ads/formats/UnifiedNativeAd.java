// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMobAdapter
// calls, so that it builds and runs under Robolectric. An app builds against the real SDK instead.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

/**
 * A loaded native ad: the assets that the app lays out itself in a UnifiedNativeAdView.
 */
public class UnifiedNativeAd {
    private final String mHeadline;
    private final List<Image> mImages;
    private final Image mIcon;
    private AdListener mAdListener;

    public UnifiedNativeAd(String headline, Image image, Image icon, AdListener adListener) {
        mHeadline = headline;
        mImages = Collections.singletonList(image);
        mIcon = icon;
        mAdListener = adListener;
    }

    public String getHeadline() {
        return mHeadline;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public Image getIcon() {
        return mIcon;
    }

    public void destroy() {
        mAdListener = null;
    }

    // A click on an asset view of the ad; a destroyed ad reports none.
    void performClick() {
        if (mAdListener != null) mAdListener.onAdClicked();
    }

    public static class Image {
        private final Drawable mDrawable;

        public Image(Drawable drawable) {
            mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
