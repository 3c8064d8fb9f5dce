// Stand-in for Google Mobile Ads: what a rewarded video ad tells the app.
package com.google.android.gms.ads.reward;

/**
 * The real listener also has failed-to-load, opened and started callbacks.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
