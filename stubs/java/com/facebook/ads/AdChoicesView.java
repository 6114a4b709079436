/*
 * Stand-in for Facebook Audience Network, an ad service that is not rebuilt here: an ad never
 * fills. loadAd reports onError; nothing is loaded or shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
