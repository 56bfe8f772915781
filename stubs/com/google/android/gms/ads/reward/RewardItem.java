// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdMobAdapter
// calls, so that it builds and runs under Robolectric. An app builds against the real SDK instead.
package com.google.android.gms.ads.reward;

/**
 * The reward of a video played to its end. The adapter reads nothing of it.
 */
public interface RewardItem {
}
