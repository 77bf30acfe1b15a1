/*
 * Stand-in for Google Mobile Ads' AdRequest (the real SDK is not served here and ad services are
 * not rebuilt). A request carries nothing: only the Builder that PlayVideo calls.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
