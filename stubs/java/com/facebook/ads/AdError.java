/*
 * Stand-in for Facebook Audience Network, an ad service that is not rebuilt here: an ad never
 * fills. loadAd reports onError; nothing is loaded or shown.
 */
package com.facebook.ads;

public class AdError {

    static final AdError NO_FILL = new AdError();
}
