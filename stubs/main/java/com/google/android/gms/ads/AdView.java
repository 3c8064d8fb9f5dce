// Stand-in for Google Mobile Ads: a banner; a load arrives on the main looper a second later, a
// click reaches the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public boolean paused, destroyed;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(view -> listener.onAdClicked());
    }

    public void setAdSize(AdSize size) {}

    public void setAdUnitId(String id) {}

    public void setAdListener(AdListener adListener) { listener = adListener; }

    /**
     * Always reports a load after 1000 ms and ignores the request; the real load can fail.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdLoaded(), 1000);
    }

    public void pause() { paused = true; }

    public void resume() { paused = false; }

    public void destroy() { destroyed = true; }
}
