/*
 * Stand-in for Google Mobile Ads' AdListener (the real SDK is not served here and ad services are
 * not rebuilt). Only the callbacks that PlayVideo overrides; each does nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
