package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.HomeViewPager;

/**
 * The home page banner, which shows parts of the neighbouring banners; it slides as BannerSlider.
 */
public class HomeBannerSlider extends BannerSlider {

    public HomeBannerSlider(Context context, HomeViewPager viewPager, ViewGroup indicatorLayout) {
        super(context, viewPager, indicatorLayout);
    }
}
