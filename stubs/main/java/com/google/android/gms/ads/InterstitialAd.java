// Stand-in for Google Mobile Ads: a load arrives on the main looper a second later; shown, the ad
// closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    public int shows;
    private AdListener listener;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String id) {}

    public void setAdListener(AdListener adListener) { listener = adListener; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdLoaded(), 1000);
    }

    /**
     * Closes at once, even when nothing loaded; the real ad closes when the player dismisses it.
     */
    public void show() {
        shows++;
        listener.onAdClosed();
    }
}
