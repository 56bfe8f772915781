// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMobAdapter
// calls, so that it builds and runs under Robolectric. An app builds against the real SDK instead.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads. Each load that succeeds gives a new ad with a headline, an image and an icon.
 */
public class AdLoader {
    private final String mAdUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeAdListener;
    private final AdListener mAdListener;

    private AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mNativeAdListener = builder.mNativeAdListener;
        mAdListener = builder.mAdListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.answer(mAdUnitId, () -> mNativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Native ad",
                new UnifiedNativeAd.Image(new ColorDrawable(Color.rgb(230, 81, 0))),
                new UnifiedNativeAd.Image(new ColorDrawable(Color.rgb(0, 105, 92))), mAdListener)),
                mAdListener::onAdFailedToLoad);
    }

    public static class Builder {
        private final String mAdUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeAdListener;
        private AdListener mAdListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mNativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            mAdListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
