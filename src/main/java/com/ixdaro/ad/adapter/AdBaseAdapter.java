package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.config.AdConfigValue;

/**
 * The base of every ad network adapter. It keeps the Activity and the config, the ready and
 * loading flags of each kind of ad and the caller's callbacks, which the subclass reads and sets.
 */
public abstract class AdBaseAdapter {
    // Set by the caller before initAd to get the adapter's log.
    public boolean isDebug = false;

    protected Activity mActivity;
    protected AdConfigValue mConfigValue;

    protected boolean isTryShowBanner = false;
    protected boolean isBannerReady = false;
    protected boolean isBannerLoading = false;
    protected boolean isInterReady = false;
    protected boolean isInterLoading = false;
    protected boolean isVideoReady = false;
    protected boolean isVideoLoading = false;
    protected boolean isVideoPlayFinish = false;
    protected boolean isNativeReady = false;
    protected boolean isNativeLoading = false;

    protected AdManager.AdCallBack adBannerCallBack;
    protected AdManager.AdCallBack adInterCallBack;
    protected AdManager.AdCallBack adVideoCallBack;
    protected AdManager.AdCallBack adNativeCallBack;

    public void initAd(Activity activity, AdConfigValue configValue) {
        mActivity = activity;
        mConfigValue = configValue;
    }

    public abstract void showBanner(AdManager.AdCallBack callBack);

    public abstract void hideBanner();

    public abstract void showInter(AdManager.AdCallBack callBack);

    public abstract boolean isVideoReady();

    public abstract void showVideo(AdManager.AdCallBack callBack);

    public abstract void showNative(ViewGroup adView, AdManager.AdCallBack callBack);

    public abstract void hideNative();

    public abstract void onDestroy();

    public abstract void loadBannerAds();

    public abstract void loadInterAds();

    public abstract void loadRewardAds();

    public abstract void loadNativeAds();
}
