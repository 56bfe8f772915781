// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMobAdapter
// calls, so that it builds and runs under Robolectric. An app builds against the real SDK instead.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner. Once its ad has loaded it shows a placeholder, and a click on it opens the ad.
 */
public class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.answer(mAdUnitId, () -> {
            if (mAdListener == null) return;
            removeAllViews();
            addView(placeholder(getContext(), "Ad", Color.rgb(25, 118, 210)));
            // A click opens the advertiser's page, which leaves the app.
            setOnClickListener(v -> {
                if (mAdListener == null) return;
                mAdListener.onAdOpened();
                mAdListener.onAdLeftApplication();
            });
            mAdListener.onAdLoaded();
        }, errorCode -> {
            if (mAdListener != null) mAdListener.onAdFailedToLoad(errorCode);
        });
    }

    public void destroy() {
        mAdListener = null;
    }

    /**
     * Stand-in only: the picture of an ad, a solid colour with a word on it.
     */
    public static TextView placeholder(Context context, String word, int color) {
        TextView textView = new TextView(context);
        textView.setText(word);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
