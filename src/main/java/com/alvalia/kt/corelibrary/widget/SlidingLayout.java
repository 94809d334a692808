/*
 * Swipe-to-close wrapper for an Activity. bindActivity moves the window's content view under this
 * layout, and a ViewDragHelper moves that content when a drag starts at the left edge (horizontal)
 * or the top edge (vertical). On release the content settles either back to 0 or fully off the
 * layout, and computeScroll finishes the Activity once it rests off screen. Until content is set,
 * touches fall through to FrameLayout.
 */
package com.alvalia.kt.corelibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * 滑动返回：包住 Activity 的整个界面，从左边缘向右拖（或竖直方向从上向下拖）超过三分之一即关闭页面。
 * bindActivity moves the window's content into this layout and makes the window translucent so
 * the page below shows while dragging.
 */
public class SlidingLayout extends FrameLayout {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private final ViewDragHelper dragHelper;
    private Orientation orientation = Orientation.HORIZONTAL;
    private Activity activity;
    private View content;

    public SlidingLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        // Both edges are tracked; onEdgeDragStarted then keeps only the one that matches the
        // current orientation.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_TOP);
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View child = decorView.getChildAt(0);
        // With no content child, nothing is moved and this layout is not added to the window.
        if (child == null) {
            return;
        }
        // The window background is cleared so the window draws no solid fill behind the sliding
        // content.
        activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        decorView.removeView(child);
        // Without its own background the content would show through to the cleared window, so it
        // gets a white one.
        if (child.getBackground() == null) {
            child.setBackgroundColor(Color.WHITE);
        }
        content = child;
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return content != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (content == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (content != null && activity != null && !activity.isFinishing()
                && (content.getLeft() >= getWidth() || content.getTop() >= getHeight())) {
            // Reached once settling is over with the content at or past the far edge. The
            // isFinishing check stops finish from running again on later redraws, and the zero
            // transition drops the exit animation because the page has already slid away.
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Nothing is captured directly: a drag only starts from a tracked edge, through
            // onEdgeDragStarted.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            boolean horizontal = orientation == Orientation.HORIZONTAL;
            if ((horizontal && edgeFlags == ViewDragHelper.EDGE_LEFT)
                    || (!horizontal && edgeFlags == ViewDragHelper.EDGE_TOP)) {
                dragHelper.captureChildView(content, pointerId);
            }
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps left within 0 to getWidth() for horizontal drags and pins it to 0 otherwise,
            // so the content cannot move left of its start or past the right edge.
            return orientation == Orientation.HORIZONTAL ? Math.max(0, Math.min(left, getWidth())) : 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return orientation == Orientation.VERTICAL ? Math.max(0, Math.min(top, getHeight())) : 0;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return orientation == Orientation.HORIZONTAL ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return orientation == Orientation.VERTICAL ? getHeight() : 0;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            if (orientation == Orientation.HORIZONTAL) {
                // Closes past one third of the width or on a fast rightward fling. On a 1080 px
                // layout, a release at left 400 (over 360) settles to 1080, while a slow release
                // at left 300 settles back to 0. The fling bar is eight times the helper's minimum
                // velocity.
                boolean close = releasedChild.getLeft() > getWidth() / 3 || xvel > dragHelper.getMinVelocity() * 8;
                dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            } else {
                boolean close = releasedChild.getTop() > getHeight() / 3 || yvel > dragHelper.getMinVelocity() * 8;
                dragHelper.settleCapturedViewAt(0, close ? getHeight() : 0);
            }
            // invalidate triggers drawing, which calls computeScroll to drive the settle.
            invalidate();
        }
    }
}
