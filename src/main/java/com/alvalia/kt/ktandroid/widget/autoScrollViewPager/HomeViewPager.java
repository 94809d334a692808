package com.alvalia.kt.ktandroid.widget.autoScrollViewPager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home banner pager, which shows the neighbouring banners at its sides; it turns on its own
 * as AutoScrollViewPager does.
 */
public class HomeViewPager extends AutoScrollViewPager {

    public HomeViewPager(Context context) {
        super(context);
        setClipToPadding(false);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
    }
}
