/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: an ad never fills.
 * loadAd reports onAdFailedToLoad; nothing is loaded or shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
