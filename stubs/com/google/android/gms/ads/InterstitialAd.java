// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMobAdapter
// calls, so that it builds and runs under Robolectric. An app builds against the real SDK instead.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * A full-screen ad. It is loaded from its load until it is shown.
 */
public class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean isLoaded = false;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.answer(mAdUnitId, () -> {
            isLoaded = true;
            mAdListener.onAdLoaded();
        }, mAdListener::onAdFailedToLoad);
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void show() {
        if (!isLoaded) return;
        isLoaded = false;
        showFullScreen(mContext, "Ad", Color.rgb(106, 27, 154),
                v -> mAdListener.onAdLeftApplication(), dialog -> mAdListener.onAdClosed());
        mAdListener.onAdOpened();
    }

    /**
     * Stand-in only: opens a full-screen Dialog that holds a placeholder.
     */
    public static void showFullScreen(Context context, String word, int color, View.OnClickListener onClick,
                                      DialogInterface.OnDismissListener onDismiss) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = AdView.placeholder(context, word, color);
        placeholder.setOnClickListener(onClick);
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }
}
