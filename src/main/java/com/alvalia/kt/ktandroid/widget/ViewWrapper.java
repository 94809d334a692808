package com.alvalia.kt.ktandroid.widget;

import android.view.View;

/**
 * Gives a view a width property, so that an ObjectAnimator can animate its layout width.
 */
public class ViewWrapper {

    private final View target;

    public ViewWrapper(View target) {
        this.target = target;
    }

    public int getWidth() {
        return target.getLayoutParams().width;
    }

    public void setWidth(int width) {
        target.getLayoutParams().width = width;
        target.requestLayout();
    }
}
