// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMobAdapter
// calls, so that it builds and runs under Robolectric. An app builds against the real SDK instead.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private final static String TAG = "MobileAds";

    private static Context sRewardedContext;
    private static RewardedVideoAd sRewardedVideoAd;

    public static void initialize(Context context, String appId) {
        Log.i(TAG, "initialize appId:" + appId);
    }

    /**
     * The shared rewarded video ad. A new one is made for another Activity, whose Dialog it shows.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewardedVideoAd == null || sRewardedContext != context) {
            sRewardedContext = context;
            sRewardedVideoAd = new RewardedVideoAd(context);
        }
        return sRewardedVideoAd;
    }
}
