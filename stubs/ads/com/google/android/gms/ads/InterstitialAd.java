/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the real SDK is not served here and ad services
 * are not rebuilt). No network and nothing on screen: loadAd marks the ad loaded and calls
 * onAdLoaded; show on a loaded ad calls onAdOpened, then onAdClosed, as if the user closed it at
 * once. A shown ad is used up until the next loadAd.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK throws IllegalStateException when loadAd comes before setAdUnitId. This version
     * never checks and simply loads.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
