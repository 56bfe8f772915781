/*
 * Runs banner, interstitial, rewarded video and native ads through the Google Mobile Ads SDK
 * behind the AdBaseAdapter interface. Each format has a load method that creates the SDK object
 * and a listener; the listener updates the ready and loading flags shared with the base class and
 * forwards events to the AdManager.AdCallBack stored by the matching show method. A show call
 * either displays an ad that is already loaded or starts a load; for banner and native, the load
 * listener then calls the show method again. After an ad is closed or hidden it is reloaded, so
 * the next show usually finds one ready. initAd has to run first, because it sets the config and
 * creates the Handler that rewarded-video reloads go through.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixdaro.NativeUtil;
import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.config.AdConfigValue;

import org.json.JSONObject;

public class AdMobAdapter extends AdBaseAdapter {
    private final static String TAG = "AdMob";
    /**
     * Message code that the Handler maps to loadRewardVideoAd; isVideoReady and the rewarded-video
     * close listener post it.
     */
    private final static int MSG_AD_LOAD = 111; // 加载广告

    /**
     * Created in initAd with the no-argument constructor, so it is bound to the Looper of the
     * thread that called initAd, and queued video reloads run on that thread.
     */
    private Handler mHandler;
    /**
     * Filled in loadBannerAds and read by showBanner to turn the banner height from dp into
     * pixels.
     */
    private DisplayMetrics mDisplayMetrics;
    private AdView mBannerAd;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardVideoAd;
    /**
     * The most recently loaded native ad; loadNativeAds destroys it before requesting a new one.
     */
    private UnifiedNativeAd mNativeAd;
    /**
     * Container passed to showNative. While it is non-null, a native ad is wanted, so the load
     * listener shows a newly arrived ad in it; hideNative clears it.
     */
    private ViewGroup mNativeView;

    @Override
    public void initAd(Activity activity, AdConfigValue configValue) {
        // The base call comes first so mConfigValue is set before it is logged and read below.
        super.initAd(activity, configValue);
        if (isDebug) Log.i("AdManager", "[AdMob] Init Ad - " + mConfigValue.toString());

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_AD_LOAD) {
                    loadRewardVideoAd();
                }
            }
        };

        // SDK initialisation is skipped when no app id is configured; the load methods still run
        // in that case.
        if (mConfigValue.appId != null && !mConfigValue.appId.isEmpty())
            MobileAds.initialize(activity, mConfigValue.appId);
    }

    @Override
    public void showBanner(AdManager.AdCallBack callBack) {
        if (isDebug) Log.i("AdManager", "[AdMob] showBanner");
        isTryShowBanner = true;
        adBannerCallBack = callBack;

        if (mBannerAd != null) {
            // The banner is detached from any earlier parent first, because adding a view that
            // already has a parent throws.
            NativeUtil.removeSelfFromParent(mBannerAd);
            // The ad height in dp is scaled to pixels; for example, 50 dp at density 2.0 gives
            // 100 px. mDisplayMetrics is always set, because mBannerAd only exists after
            // loadBannerAds.
            int height = (int) (mBannerAd.getAdSize().getHeight() * mDisplayMetrics.density);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mActivity.addContentView(mBannerAd, param);
            mBannerAd.setVisibility(View.VISIBLE);

            if (adBannerCallBack != null) adBannerCallBack.onStart(new JSONObject());
        } else {
            // With no banner object yet, this only starts a load; onAdLoaded calls showBanner
            // again once the ad arrives.
            loadBannerAds();
        }
    }

    @Override
    public void hideBanner() {
        if (isDebug) Log.i("AdManager", "[AdMob] hideBanner");
        isTryShowBanner = false;

        // Acts only on a visible banner, so onFinish is delivered at most once for each show.
        if (mBannerAd != null && mBannerAd.getVisibility() == View.VISIBLE) {
            NativeUtil.removeSelfFromParent(mBannerAd);
            mBannerAd.setVisibility(View.GONE);

            if (adBannerCallBack != null) {
                adBannerCallBack.onFinish(new JSONObject());
                adBannerCallBack = null;
            }

            // Marking loading before loadAd makes loadBannerAds return early while this reload
            // runs. The banner stays GONE until the next showBanner.
            isBannerReady = false;
            isBannerLoading = true;
            mBannerAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void showInter(AdManager.AdCallBack callBack) {
        if (isDebug) Log.i("AdManager", "[AdMob] showInter");
        adInterCallBack = callBack;

        // A loaded ad is shown at once. Otherwise a load is started, but onAdLoaded does not show
        // it, so the caller has to call showInter again; onStart comes from onAdOpened, not from
        // here.
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if (!isInterLoading) {
                isInterLoading = true;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        } else {
            loadInterAds();
        }
    }

    @Override
    public boolean isVideoReady() {
        if (isDebug) Log.i("AdManager", "[AdMob] isVideoReady:" + isVideoReady);
        // Polling this method also creates the rewarded ad when it is missing.
        if (mRewardVideoAd == null) loadRewardAds();

        // Queues a load only when nothing is ready or loading. The return value is the current
        // flag, not the result of that load.
        if (!isVideoReady && !isVideoLoading) {
            Message msg = Message.obtain();
            msg.what = MSG_AD_LOAD;
            mHandler.sendMessage(msg);
        }

        return isVideoReady;
    }

    @Override
    public void showVideo(AdManager.AdCallBack callBack) {
        if (isDebug) Log.i("AdManager", "[AdMob] showVideo");
        adVideoCallBack = callBack;

        if (mRewardVideoAd != null) {
            if (mRewardVideoAd.isLoaded()) {
                // Cleared before showing so that a reward from an earlier play is not reported as
                // Status for this one.
                isVideoPlayFinish = false;
                mRewardVideoAd.show();
            } else if (!isVideoLoading) {
                isVideoReady = false;
                isVideoLoading = true;
                mRewardVideoAd.loadAd(mConfigValue.videoKey, new AdRequest.Builder().build());
            }
        } else {
            // Only creates the ad and starts a load; nothing shows the video when it finishes
            // loading, so the caller must call showVideo again.
            loadRewardAds();
        }
    }

    @Override
    public void showNative(ViewGroup adView, AdManager.AdCallBack callBack) {
        if (isDebug) Log.i("AdManager", "[AdMob] showNative");
        // The container and callback are stored even when no ad exists, so the native load
        // listener can call showNative with them later.
        mNativeView = adView;
        adNativeCallBack = callBack;

        if (mNativeAd == null) {
            // If a load is already running, loadNativeAds returns at once; the pending listener
            // will still show the ad because mNativeView is now set.
            loadNativeAds();
        } else {
            try {
                mNativeView.removeAllViews();
                mNativeView.setVisibility(View.VISIBLE);

                UnifiedNativeAdView nativeAdView = new UnifiedNativeAdView(mActivity);

                ImageView imageView = new ImageView(mActivity);
                // The first image is used, and the icon only when the ad has no images; with
                // neither, the ImageView stays empty.
                if (mNativeAd.getImages().size() > 0)
                    imageView.setImageDrawable(mNativeAd.getImages().get(0).getDrawable());
                else if (mNativeAd.getIcon() != null)
                    imageView.setImageDrawable(mNativeAd.getIcon().getDrawable());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // UnifiedNativeAdView is a FrameLayout, so image, media and headline all fill it
                // and stack in that order, with the headline text on top, aligned to the bottom.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                nativeAdView.addView(imageView, params);
                nativeAdView.setImageView(imageView);

                MediaView videoView = new MediaView(mActivity);
                nativeAdView.addView(videoView, params);
                nativeAdView.setMediaView(videoView);

                TextView textView = new TextView(mActivity);
                textView.setText(mNativeAd.getHeadline());
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                textParams.gravity = Gravity.CENTER;
                nativeAdView.addView(textView, textParams);
                // The headline text is registered as the body view.
                nativeAdView.setBodyView(textView);
                FrameLayout.LayoutParams nativeAdViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                nativeAdViewParams.gravity = Gravity.CENTER;

                // The asset views are registered before setNativeAd binds the ad to them.
                nativeAdView.setNativeAd(mNativeAd);
                mNativeView.addView(nativeAdView, nativeAdViewParams);

                if (adNativeCallBack != null) adNativeCallBack.onStart(new JSONObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hideNative() {
        if (isDebug) Log.i("AdManager", "[AdMob] hideNative");

        if (mNativeView != null) {
            mNativeView.setVisibility(View.GONE);
            mNativeView.removeAllViews();
            // The container itself is detached from its parent, not only emptied.
            NativeUtil.removeSelfFromParent(mNativeView);
            // Nulled before the reload below, so the fresh ad is kept rather than shown in the
            // hidden container.
            mNativeView = null;

            if (adNativeCallBack != null) {
                adNativeCallBack.onFinish(new JSONObject());
                adNativeCallBack = null;
            }

            // loadNativeAds destroys the ad just hidden and requests a new one.
            loadNativeAds();
        }
    }

    @Override
    public void onDestroy() {
        if (isDebug) Log.i("AdManager", "[AdMob] onDestroy");
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (mInterstitialAd != null) {
            // The interstitial is only dropped; no destroy call is made on it.
            mInterstitialAd = null;
        }
        if (mRewardVideoAd != null) {
            // The flags inherited from the base class are not reset here.
            mRewardVideoAd.destroy(mActivity);
            mRewardVideoAd = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void loadBannerAds() {
        // Returns early while a load runs; with no banner key, mBannerAd stays null and showBanner
        // keeps calling back into this method.
        if (isBannerLoading) return;
        if (isDebug) Log.i("AdManager", "[AdMob] loadBannerAds");
        if (mConfigValue.bannerKey == null || mConfigValue.bannerKey.isEmpty()) return;

        mBannerAd = new AdView(mActivity);
        mBannerAd.setAdUnitId(mConfigValue.bannerKey);
        mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Screen width is converted to dp for the adaptive size; for example, 1080 px at density
        // 3.0 gives 360 dp.
        int width = (int) (mDisplayMetrics.widthPixels / mDisplayMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, width);
        mBannerAd.setAdSize(adSize);

        mBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (isDebug) Log.i("AdManager", "[AdMob - BannerAd] onAdLoaded");
                isBannerReady = true;
                isBannerLoading = false;

                // The loaded banner is shown only if the caller still wants it, meaning hideBanner
                // was not called meanwhile. showBanner gives onStart itself.
                if (isTryShowBanner) {
                    // If the banner is not visible yet, showBanner attaches it and reports
                    // onStart; if it is already on screen, only onStart is reported.
                    if (mBannerAd.getVisibility() != View.VISIBLE) showBanner(adBannerCallBack);
                    else if (adBannerCallBack != null) adBannerCallBack.onStart(new JSONObject());
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (isDebug) Log.i("AdManager", "[AdMob - BannerAd] onAdFailedToLoad Code:" + errorCode);
                // Clearing the loading flag lets a later show or load call retry; no retry is
                // scheduled here.
                isBannerReady = false;
                isBannerLoading = false;
            }

            @Override
            public void onAdOpened() {
                if (isDebug) Log.i("AdManager", "[AdMob - BannerAd] onAdOpened");
                if (adBannerCallBack != null) adBannerCallBack.onClick(new JSONObject());
            }

            @Override
            public void onAdLeftApplication() {
                if (isDebug) Log.i("AdManager", "[AdMob - BannerAd] onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                if (isDebug) Log.i("AdManager", "[AdMob - BannerAd] onAdClosed");
            }
        });

        // The new banner starts hidden, so nothing appears until showBanner adds it to the content
        // view.
        mBannerAd.setVisibility(View.GONE);
        isBannerReady = false;
        isBannerLoading = true;
        mBannerAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadInterAds() {
        // Returns while a load runs; with no interstitial key, mInterstitialAd stays null.
        if (isInterLoading) return;
        if (isDebug) Log.i("AdManager", "[AdMob] loadInterAds");
        if (mConfigValue.interKey == null || mConfigValue.interKey.isEmpty()) return;

        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(mConfigValue.interKey);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (isDebug) Log.i("AdManager", "[AdMob - InterAd] onAdLoaded");
                isInterReady = true;
                isInterLoading = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (isDebug) Log.i("AdManager", "[AdMob - InterAd] onAdFailedToLoad Code:" + errorCode);
                isInterReady = false;
                isInterLoading = false;
            }

            @Override
            public void onAdOpened() {
                if (isDebug) Log.i("AdManager", "[AdMob - InterAd] onAdOpened");
                if (adInterCallBack != null) adInterCallBack.onStart(new JSONObject());
            }

            @Override
            public void onAdLeftApplication() {
                if (isDebug) Log.i("AdManager", "[AdMob - InterAd] onAdLeftApplication");
                // Leaving the app is reported as the click.
                if (adInterCallBack != null) adInterCallBack.onClick(new JSONObject());
            }

            @Override
            public void onAdClosed() {
                if (isDebug) Log.i("AdManager", "[AdMob - InterAd] onAdClosed");
                if (adInterCallBack != null) {
                    adInterCallBack.onFinish(new JSONObject());
                    adInterCallBack = null;
                }

                // The same object is reloaded after each close, so the next showInter can show at
                // once.
                isInterReady = false;
                isInterLoading = true;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        isInterLoading = true;
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadRewardAds() {
        // Returns while a load runs; with no video key, mRewardVideoAd stays null.
        if (isVideoLoading) return;
        if (isDebug) Log.i("AdManager", "[AdMob] loadRewardAds");
        if (mConfigValue.videoKey == null || mConfigValue.videoKey.isEmpty()) return;

        mRewardVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
        mRewardVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (isDebug) Log.i("AdManager", "[AdMob - VideoAd] onRewardedVideoAdLoaded");
                isVideoReady = true;
                isVideoLoading = false;
            }

            @Override
            public void onRewardedVideoAdOpened() {
                if (isDebug) Log.i("AdManager", "[AdMob - VideoAd] onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                if (isDebug) Log.i("AdManager", "[AdMob - VideoAd] onRewardedVideoStarted");
                // onStart is reported when playback starts, not when the ad opens.
                isVideoPlayFinish = false;

                if (adVideoCallBack != null) adVideoCallBack.onStart(new JSONObject());
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (isDebug) Log.i("AdManager", "[AdMob - VideoAd] onRewardedVideoAdClosed");
                if (adVideoCallBack != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Status is true only if onRewarded or onRewardedVideoCompleted ran after
                        // showVideo reset the flag.
                        jsonObject.put("Status", isVideoPlayFinish);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    adVideoCallBack.onFinish(jsonObject);
                    adVideoCallBack = null;
                }

                // The reload is queued through the Handler, which calls loadRewardVideoAd.
                Message msg = Message.obtain();
                msg.what = MSG_AD_LOAD;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (isDebug) Log.i("AdManager", "[AdMob - VideoAd] onRewarded");
                isVideoPlayFinish = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                if (isDebug) Log.i("AdManager", "[AdMob - VideoAd] onRewardedVideoAdLeftApplication");
                if (adVideoCallBack != null) adVideoCallBack.onClick(new JSONObject());
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                if (isDebug) Log.i("AdManager", "[AdMob - VideoAd] onRewardedVideoAdFailedToLoad Code:" + errorCode);
                isVideoReady = false;
                // All flags are cleared, so the next isVideoReady poll queues another load.
                isVideoPlayFinish = false;
                isVideoLoading = false;
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (isDebug) Log.i("AdManager", "[AdMob - VideoAd] onRewardedVideoCompleted");
                isVideoPlayFinish = true;
            }
        });

        loadRewardVideoAd();
    }

    private void loadRewardVideoAd() {
        // The key check comes before any use of mRewardVideoAd, so a queued message does nothing
        // when no video key is set, even though the ad object is then null.
        if (mConfigValue.videoKey == null || mConfigValue.videoKey.isEmpty()) return;
        // Setting ready false and loading true before loadAd keeps concurrent isVideoReady polls
        // from queuing a second request.
        if (isVideoLoading) return;

        isVideoReady = false;
        isVideoLoading = true;
        mRewardVideoAd.loadAd(mConfigValue.videoKey, new AdRequest.Builder().build());
    }

    @Override
    public void loadNativeAds() {
        // Returns while a load runs; with no native key, mNativeAd stays null.
        if (isNativeLoading) return;
        if (isDebug) Log.i("AdManager", "[AdMob] loadNativeAds");
        if (mConfigValue.nativeKey == null || mConfigValue.nativeKey.isEmpty()) return;

        // The old ad is destroyed before the request, so it cannot be shown again after this
        // point.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }

        isNativeReady = false;
        isNativeLoading = true;

        AdLoader adLoader = new AdLoader
                .Builder(mActivity, mConfigValue.nativeKey)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if (isDebug) Log.i("AdManager", "[AdMob - NativeAd] onUnifiedNativeAdLoaded");
                        isNativeLoading = false;
                        // A null ad counts as not ready and replaces any stored ad.
                        isNativeReady = unifiedNativeAd != null;
                        mNativeAd = unifiedNativeAd;

                        // A container still waiting from showNative gets the ad at once, with the
                        // callback stored then.
                        if (isNativeReady && mNativeView != null) showNative(mNativeView, adNativeCallBack);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (isDebug) Log.i("AdManager", "[AdMob - NativeAd] onAdFailedToLoad Code:" + errorCode);
                        isNativeLoading = false;
                        isNativeReady = false;
                    }

                    @Override
                    public void onAdClicked() {
                        if (isDebug) Log.i("AdManager", "[AdMob - NativeAd] onAdClicked");
                        // Only clicks are forwarded here; load failure is not reported to the
                        // callback.
                        if (adNativeCallBack != null) adNativeCallBack.onClick(new JSONObject());
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
