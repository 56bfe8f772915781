// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMobAdapter
// calls, so that it builds and runs under Robolectric. An app builds against the real SDK instead.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A full-screen video ad. It is loaded from its load until it is shown, and rewards a play of
 * 15 seconds.
 */
public class RewardedVideoAd {
    private final static long VIDEO_MILLIS = 15000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean isLoaded = false;

    public RewardedVideoAd(Context context) {
        mContext = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        AdRequest.answer(adUnitId, () -> {
            if (mListener == null) return;
            isLoaded = true;
            mListener.onRewardedVideoAdLoaded();
        }, errorCode -> {
            if (mListener != null) mListener.onRewardedVideoAdFailedToLoad(errorCode);
        });
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void show() {
        if (!isLoaded) return;
        isLoaded = false;
        Runnable onEnd = () -> {
            if (mListener == null) return;
            mListener.onRewardedVideoCompleted();
            mListener.onRewarded(new RewardItem() {
            });
        };
        InterstitialAd.showFullScreen(mContext, "Video ad", Color.rgb(46, 125, 50), v -> {
            if (mListener != null) mListener.onRewardedVideoAdLeftApplication();
        }, dialog -> {
            // A dismiss before the end of the video gives no completion and no reward.
            mHandler.removeCallbacks(onEnd);
            if (mListener != null) mListener.onRewardedVideoAdClosed();
        });
        mListener.onRewardedVideoAdOpened();
        mListener.onRewardedVideoStarted();
        mHandler.postDelayed(onEnd, VIDEO_MILLIS);
    }

    public void destroy(Context context) {
        isLoaded = false;
        mListener = null;
    }
}
