// Stand-in for Google Mobile Ads: the reward a rewarded video grants.
package com.google.android.gms.ads.reward;

/**
 * Empty here; the real RewardItem gives getType and getAmount.
 */
public interface RewardItem {}
