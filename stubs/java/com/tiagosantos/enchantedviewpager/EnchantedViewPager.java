/*
 * Stand-in for EnchantedViewPager, a ViewPager library that no registry serves here: a plain
 * support ViewPager, with its listener setter and listener type named as the app calls them.
 */
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class EnchantedViewPager extends ViewPager {

    private a listener;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public interface a {
        void a(int status);
    }
}
