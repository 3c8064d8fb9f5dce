// Stand-in for Google Mobile Ads: a load arrives on the main looper a second later; shown, the
// video grants its reward and closes at once.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public boolean paused, destroyed;
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener adListener) { listener = adListener; }

    public void loadAd(String id, AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onRewardedVideoAdLoaded(), 1000);
    }

    /**
     * Grants the reward and closes at once, even when nothing loaded; the real video must be
     * watched first.
     */
    public void show() {
        listener.onRewarded(new RewardItem() {});
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) { paused = true; }

    public void resume(Context context) { paused = false; }

    public void destroy(Context context) { destroyed = true; }
}
