/*
 * Lays out a RecyclerView linearly and overrides smooth scrolling so that a programmatic scroll to
 * a position moves at a fixed, density-scaled pace. The scroller asks this manager for the
 * direction vector toward the target and then animates there.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持滑动速度控制的自定义LayoutManager
 */
public class AutoScrollLayoutManager extends LinearLayoutManager {
    /**
     * RecyclerView uses this constructor signature when the layout manager is named in XML
     * attributes.
     */
    public AutoScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return AutoScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel, divided by density so the pace per dp stays
                // constant; e.g. density 2 gives 7.5 ms per pixel, so a 200-pixel scroll takes
                // about 1.5 seconds.
                return 15f / displayMetrics.density;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
