/*
 * Caps a RecyclerView's height through a styled attribute or a setter; when the cap is positive,
 * measuring uses it as an upper bound in place of the parent's height spec.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;

/**
 * 可以设置布局最大高度的RecyclerView 防止item多溢出屏幕
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    /**
     * No attributes are read here, so mMaxHeight stays 0 and no cap applies until setmMaxHeight is
     * called.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads index 0 of the MaxHeightRecyclerView styleable with the current 0 as fallback, so
        // a missing attribute leaves the list uncapped.
        mMaxHeight = a.getLayoutDimension(0, mMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A positive cap replaces heightSpec entirely: with a cap of 600 px the list is measured
        // AT_MOST 600 whatever the parent allows, so a few items measure shorter and many items
        // stop at 600 and scroll.
        super.onMeasure(widthSpec,
                mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) :
                        heightSpec);
    }

    public int getmMaxHeight() {
        return mMaxHeight;
    }

    /**
     * The new value takes effect at the next measure pass; this setter does not request one.
     */
    public void setmMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

}
