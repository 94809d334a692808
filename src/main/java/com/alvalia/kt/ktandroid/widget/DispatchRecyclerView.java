/*
 * Changes when the RecyclerView takes over a touch gesture from its children. It records where the
 * tracked pointer went down. While not yet dragging, it intercepts a move only when the movement
 * passes the touch slop along an axis the layout manager can scroll. If only one axis can scroll,
 * that axis must also dominate the movement. All other events and the dragging state defer to
 * RecyclerView's own interception logic.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DispatchRecyclerView extends RecyclerView {
    /**
     * Marks that no pointer is tracked yet.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Threshold in pixels that a move must pass before interception is considered. It is kept in
     * line with the slop mode set on the RecyclerView.
     */
    private int mTouchSlop;
    private int mScrollPointerId = INVALID_POINTER;
    /**
     * Start coordinates of the tracked pointer, rounded to whole pixels.
     */
    private int mInitialTouchX;
    private int mInitialTouchY;


    /**
     * The two shorter constructors chain here, so the default scaled slop is always read at
     * construction.
     */
    public DispatchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();
    }

    public DispatchRecyclerView(Context context) {
        this(context, null);
    }

    public DispatchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Mirrors the slop chosen on the parent class. Values other than the two known constants leave
     * mTouchSlop unchanged.
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);
        int x, y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the cast rounds non-negative positions to the nearest pixel,
                // e.g. 12.6 becomes 13.
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A newly added finger becomes the tracked pointer, and its position becomes the
                // new starting point.
                mScrollPointerId = MotionEventCompat.getPointerId(e, actionIndex);
                mInitialTouchX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                mInitialTouchY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, mScrollPointerId);
                // If the tracked pointer is not in this event, the gesture is left to the
                // children.
                if (index < 0) {
                    return false;
                }
                x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // The axis check applies only before a drag has started. Once dragging, the parent
                // class decides.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx1 = x - mInitialTouchX;
                    final int dy1 = y - mInitialTouchY;
                    boolean startScroll = false;
                    boolean sx = getLayoutManager().canScrollHorizontally();
                    boolean sy = getLayoutManager().canScrollVertically();
                    // Example with a horizontal-only layout manager and a slop of 8: a move of
                    // dx=10, dy=20 passes the slop but dx does not dominate and sy is false, so
                    // the children keep the gesture. When both axes can scroll, passing the slop
                    // on either axis is enough.
                    if (sx && Math.abs(dx1) > mTouchSlop && (Math.abs(dx1) >= Math.abs(dy1)||sy)) {
                        startScroll = true;
                    }
                    if (sy && Math.abs(dy1) > mTouchSlop && (Math.abs(dy1) >= Math.abs(dx1)||sx)) {
                        startScroll = true;
                    }
                    // Through short-circuiting, the parent class sees this move only when the
                    // checks above allow a scroll.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }
        }

        // Up, cancel and any other actions go straight to RecyclerView's default handling.
        return super.onInterceptTouchEvent(e);
    }
}
