// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMobAdapter
// calls, so that it builds and runs under Robolectric. An app builds against the real SDK instead.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

/**
 * A request for an ad. The stand-in's request carries nothing.
 */
public class AdRequest {
    // The SDK's error code of an invalid request, here a unit id not of AdMob's form.
    private final static int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Stand-in only: answers the load of a unit id later on the main looper, as the SDK answers on
     * the UI thread. An id of AdMob's form (ca-app-pub-.../...) loads, any other fails.
     */
    public static void answer(String adUnitId, Runnable onLoaded, IntConsumer onFailed) {
        boolean isValid = adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isValid) onLoaded.run();
            else onFailed.accept(ERROR_CODE_INVALID_REQUEST);
        });
    }
}
