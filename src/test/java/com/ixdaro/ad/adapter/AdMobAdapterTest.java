package com.ixdaro.ad.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.config.AdConfigValue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterTest {
    private final static String APP_ID = "ca-app-pub-1000000000000000~1000000000";
    private final static String KEY = "ca-app-pub-1000000000000000/1000000009";

    // Records the adapter's calls in order, each with its JSON.
    private final List<String> mCalls = new ArrayList<>();
    /**
     * Each entry is the callback name followed by the JSON's text, so an empty object reads as {}
     * and a video finish as {"Status":...}.
     */
    private final AdManager.AdCallBack mCallBack = new AdManager.AdCallBack() {
        @Override
        public void onStart(JSONObject jsonObject) {
            mCalls.add("onStart" + jsonObject);
        }

        @Override
        public void onFinish(JSONObject jsonObject) {
            mCalls.add("onFinish" + jsonObject);
        }

        @Override
        public void onClick(JSONObject jsonObject) {
            mCalls.add("onClick" + jsonObject);
        }
    };

    private Activity mActivity;
    private AdConfigValue mConfigValue;

    // An app's Activity with an adapter whose four keys are the given one.
    private AdMobAdapter start(String appId, String key) {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mConfigValue = new AdConfigValue();
        mConfigValue.appId = appId;
        // Giving all four keys one value lets a single argument make every kind of ad load, fail
        // or be skipped.
        mConfigValue.bannerKey = mConfigValue.interKey = mConfigValue.videoKey = mConfigValue.nativeKey = key;
        AdMobAdapter adapter = new AdMobAdapter();
        adapter.initAd(mActivity, mConfigValue);
        return adapter;
    }

    /**
     * Runs the tasks due now on the main looper, including ones posted while it runs, so a load's
     * answer and any reload it starts can both finish.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void clickAd(Dialog dialog) {
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    @Test
    public void initAdInitializesTheSdkOnlyWithAnAppId() {
        start(APP_ID, KEY);
        // Only the first call has an app id, so a single initialize line shows that an empty id
        // skips the SDK's initialization.
        start("", KEY);
        assertEquals(List.of("initialize appId:" + APP_ID), logs("MobileAds"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void exampleShowsTheBannerAtTheBottomAndHidesIt() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        idle();
        AdView banner = (AdView) content(activity).getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // Under xhdpi the density is 2, so the layout height in pixels is twice the banner's
        // height in dp; for example, 50 dp becomes 100 px.
        assertEquals(banner.getAdSize().getHeight() * 2, params.height);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, logs("Example").stream().filter("banner onStart"::equals).count());

        banner.performClick();
        assertTrue(logs("Example").contains("banner onClick"));

        // A second hide finds nothing shown.
        activity.mAdAdapter.hideBanner();
        activity.mAdAdapter.hideBanner();
        assertNull(banner.getParent());
        // Hiding detaches the banner and sets it GONE, and onFinish fires once despite the double
        // hide.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, logs("Example").stream().filter("banner onFinish"::equals).count());
    }

    @Test
    public void interstitialOpensOnTheNextShowAndReloadsAfterItCloses() {
        AdMobAdapter adapter = start("", KEY);
        adapter.showInter(mCallBack);
        idle();
        // The first show finds no ad loaded, so no Dialog opens; the idle lets the pending load
        // answer.
        assertNull(ShadowDialog.getLatestDialog());

        // Now loaded, the show opens the Dialog at once, without idling.
        adapter.showInter(mCallBack);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickAd(dialog);
        dialog.dismiss();
        // Idling runs the dismiss listener, whose close is reported as onFinish, and completes the
        // reload that follows.
        idle();
        assertEquals(List.of("onStart{}", "onClick{}", "onFinish{}"), mCalls);

        adapter.showInter(mCallBack);
        // A different Dialog shows that the ad was loaded again, not reshown.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoReportsWhetherItWasPlayedToTheEndAndReloadsAfterItCloses() {
        AdMobAdapter adapter = start("", KEY);
        assertFalse(adapter.isVideoReady());
        idle();
        // Ready only once the looper has answered the pending load.
        assertTrue(adapter.isVideoReady());

        adapter.showVideo(mCallBack);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // A new ad has been loaded after the close, so the second play can start.
        assertTrue(adapter.isVideoReady());

        adapter.showVideo(mCallBack);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(List.of("onStart{}", "onFinish{\"Status\":false}", "onStart{}", "onFinish{\"Status\":true}"), mCalls);
    }

    @Test
    public void nativeFillsTheContainerAndPreloadsTheNextAd() {
        AdMobAdapter adapter = start("", KEY);
        FrameLayout container = new FrameLayout(mActivity);
        // The container gets a parent so that hideNative's removal of it from that parent can be
        // checked.
        new FrameLayout(mActivity).addView(container);
        adapter.showNative(container, mCallBack);
        idle();
        assertEquals(1, container.getChildCount());
        // Child 2 of the ad view is the headline, and its click counts as an ad click, so it must
        // be one of the views registered on the ad view.
        TextView headline = (TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(2);
        assertFalse(headline.getText().toString().isEmpty());
        headline.performClick();

        // A second hide finds nothing shown.
        adapter.hideNative();
        adapter.hideNative();
        // Hiding empties the container and detaches it from its parent.
        assertEquals(0, container.getChildCount());
        assertNull(container.getParent());

        // This idle lets the preload answer, so the next show fills its container without another
        // idle.
        idle();
        FrameLayout next = new FrameLayout(mActivity);
        adapter.showNative(next, mCallBack);
        assertEquals(1, next.getChildCount());
        // The shown ad was replaced by the preloaded one, so its headline takes no more clicks.
        headline.performClick();
        assertEquals(List.of("onStart{}", "onClick{}", "onFinish{}", "onStart{}"), mCalls);
    }

    @Test
    public void onDestroyReleasesTheAdsAndTheNextShowLoadsAgain() {
        AdMobAdapter adapter = start("", KEY);
        adapter.showBanner(mCallBack);
        adapter.isVideoReady();
        idle();
        // The banner is the only child of the Activity's content at this point.
        View banner = content(mActivity).getChildAt(0);

        adapter.onDestroy();
        banner.performClick();
        assertFalse(mCalls.contains("onClick{}"));
        assertFalse(adapter.isVideoReady());

        adapter.showBanner(mCallBack);
        idle();
        // The destroyed banner is still attached, so the new banner makes two children.
        assertEquals(2, content(mActivity).getChildCount());
        assertTrue(adapter.isVideoReady());
    }

    @Test
    public void emptyKeysLoadAndShowNothing() {
        AdMobAdapter adapter = start("", "");
        FrameLayout container = new FrameLayout(mActivity);
        adapter.showBanner(mCallBack);
        adapter.showInter(mCallBack);
        adapter.showVideo(mCallBack);
        adapter.showNative(container, mCallBack);
        idle();
        adapter.showBanner(mCallBack);
        adapter.showInter(mCallBack);
        assertFalse(adapter.isVideoReady());
        idle();

        // Not even a failed load may reach the callbacks, and no banner view or Dialog may appear,
        // so each kind of ad with an empty key is skipped before it reaches the SDK.
        assertEquals(0, content(mActivity).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, container.getChildCount());
        assertTrue(mCalls.isEmpty());
    }

    @Test
    public void aRefusedKeyClearsTheLoadingFlagSoALaterCallTriesAgain() {
        AdMobAdapter adapter = start("", "refused");
        FrameLayout container = new FrameLayout(mActivity);
        assertFalse(adapter.isVideoReady());
        adapter.showNative(container, mCallBack);
        idle();

        // Only the config object changes; the adapter holds this same object, so its next calls
        // read the new keys.
        mConfigValue.videoKey = mConfigValue.nativeKey = KEY;
        assertFalse(adapter.isVideoReady());
        adapter.showNative(container, mCallBack);
        idle();
        // These pass only if the failed loads cleared their loading flags, since otherwise the new
        // loads would be skipped.
        assertTrue(adapter.isVideoReady());
        assertEquals(1, container.getChildCount());
    }
}
