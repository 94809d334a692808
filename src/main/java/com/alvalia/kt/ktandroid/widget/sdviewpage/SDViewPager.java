package com.alvalia.kt.ktandroid.widget.sdviewpage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager; its page listeners (SimpleOnPageChangeListener ...) are ViewPager's.
 */
public class SDViewPager extends ViewPager {

    public SDViewPager(Context context) {
        super(context);
    }

    public SDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
