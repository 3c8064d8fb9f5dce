// Stand-in for Google Mobile Ads: the one banner size asked for.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Has no width or height, unlike the real AdSize constants.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
