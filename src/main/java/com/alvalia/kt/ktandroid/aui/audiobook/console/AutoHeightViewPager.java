/*
 * Makes the pager's height follow the child at the current item index instead of filling the
 * height it is given. onMeasure first lets ViewPager measure normally, then remeasures that child
 * with the pager's own specs, and finally sets the height that measureHeight derives.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 支持控件高度自动设置
 */

public class AutoHeightViewPager extends ViewPager {

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View view = getChildAt(getCurrentItem());
        if (view != null) {
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int height = measureHeight(heightMeasureSpec, view);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * An EXACTLY spec wins outright; otherwise the child's measured height is used (0 without a
     * child), capped by an AT_MOST size. For example, a 600px child under AT_MOST 400 gives 400,
     * and under UNSPECIFIED gives 600.
     */
    private int measureHeight(int heightMeasureSpec, View view) {
        int height;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            if (view != null) {
                height = view.getMeasuredHeight();
            } else {
                height = 0;
            }
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        return height;
    }
}
