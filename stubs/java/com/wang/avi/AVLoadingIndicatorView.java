/*
 * Stand-in for AVLoadingIndicatorView, a loading-animation view that no registry serves here:
 * a plain View that layouts can hold.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    /**
     * Draws nothing, unlike the library's animated indicator.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
