// Stand-in for Google Mobile Ads: what an ad tells the app.
package com.google.android.gms.ads;

/**
 * Has only these three callbacks; the real AdListener also has onAdFailedToLoad and onAdOpened.
 */
public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdClosed() {}

    public void onAdClicked() {}
}
