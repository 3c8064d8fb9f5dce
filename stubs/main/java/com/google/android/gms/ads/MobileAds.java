// Stand-in for Google Mobile Ads: keeps the ads' volume, hands out the rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    public static float appVolume = 1;

    public static void setAppVolume(float volume) { appVolume = volume; }

    /**
     * Gives a new object on each call; the real one is a singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) { return new RewardedVideoAd(); }
}
