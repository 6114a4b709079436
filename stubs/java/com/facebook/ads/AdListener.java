/*
 * Stand-in for Facebook Audience Network, an ad service that is not rebuilt here: an ad never
 * fills. loadAd reports onError; nothing is loaded or shown.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
