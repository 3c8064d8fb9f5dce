// Stand-in for Google Mobile Ads: a request for an ad, with nothing to set.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
