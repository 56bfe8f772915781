/*
 * Builds an AdMobAdapter with a full set of valid keys when it is created, and shows a banner
 * whose callbacks write to the log under its tag. It destroys the adapter together with the
 * Activity.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.config.AdConfigValue;

import org.json.JSONObject;

/**
 * The app's part: an Activity that creates the adapter and shows a banner at the bottom. It is
 * not part of the library, and runs under Robolectric through the tests.
 */
public class ExampleActivity extends Activity {
    /**
     * The test reads the banner's callbacks back from the log under this tag.
     */
    private final static String TAG = "Example";

    /**
     * Package-private, so that the test can call hideBanner on it.
     */
    AdMobAdapter mAdAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdConfigValue configValue = new AdConfigValue();
        configValue.appId = "ca-app-pub-1000000000000000~1000000000";
        configValue.bannerKey = "ca-app-pub-1000000000000000/1000000001";
        configValue.interKey = "ca-app-pub-1000000000000000/1000000002";
        configValue.videoKey = "ca-app-pub-1000000000000000/1000000003";
        configValue.nativeKey = "ca-app-pub-1000000000000000/1000000004";

        mAdAdapter = new AdMobAdapter();
        // Set before initAd, as the base class requires.
        mAdAdapter.isDebug = true;
        mAdAdapter.initAd(this, configValue);
        mAdAdapter.showBanner(new AdManager.AdCallBack() {
            @Override
            public void onStart(JSONObject jsonObject) {
                Log.i(TAG, "banner onStart");
            }

            @Override
            public void onFinish(JSONObject jsonObject) {
                Log.i(TAG, "banner onFinish");
            }

            @Override
            public void onClick(JSONObject jsonObject) {
                Log.i(TAG, "banner onClick");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the ads before the Activity itself is torn down.
        mAdAdapter.onDestroy();
        super.onDestroy();
    }
}
