/*
 * Stand-in for Facebook Audience Network, an ad service that is not rebuilt here: an ad never
 * fills. loadAd reports onError; nothing is loaded or shown.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
