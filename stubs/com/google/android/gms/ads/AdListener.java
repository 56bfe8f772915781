// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMobAdapter
// calls, so that it builds and runs under Robolectric. An app builds against the real SDK instead.
package com.google.android.gms.ads;

/**
 * Hears what happens to an ad. Each call does nothing unless it is overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
