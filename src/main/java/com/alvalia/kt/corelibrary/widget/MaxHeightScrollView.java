/*
 * ScrollView whose measured height can be capped or fixed in pixels. setMaxHeight and setHeight
 * each clear the other, and onMeasure replaces the parent's height spec with whichever one is set.
 */
package com.alvalia.kt.corelibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以限制最大高度或固定高度的 ScrollView（像素）；内容低于上限时按内容高度显示
 */
public class MaxHeightScrollView extends ScrollView {

    /**
     * -1 (or any negative value) means unset; after either setter runs, at most one of the two is
     * non-negative.
     */
    private int maxHeight = -1;
    private int fixedHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        this.fixedHeight = -1;
        requestLayout();
    }

    public void setHeight(int height) {
        this.fixedHeight = height;
        this.maxHeight = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedHeight >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        } else if (maxHeight >= 0) {
            // AT_MOST lets the content decide below the cap: with maxHeight 500, content of 300 px
            // gives 300, while content of 800 gives 500 and scrolls.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
