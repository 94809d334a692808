package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager driven by touches forwarded from another view, which scales them by the page
 * width.
 */
public class ScreenViewPager extends ViewPager {

    public ScreenViewPager(Context context) {
        super(context);
    }

    public ScreenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Width of one page.
     */
    public int getViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
