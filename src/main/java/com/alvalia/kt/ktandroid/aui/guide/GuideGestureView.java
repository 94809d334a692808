/*
 * A container that lets a horizontal swipe starting near its right edge take over touch events,
 * but only while setLastPosition(true) is in effect, and that reports a close request when such a
 * gesture ends left of 70% of the width. onInterceptTouchEvent decides when to take the gesture
 * from the children; onTouchEvent then tracks it and calls the ClosePageListener on release.
 */
package com.alvalia.kt.ktandroid.aui.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 手势滑动关闭页面
 *
 */
public class GuideGestureView extends RelativeLayout {

    private int downX;
    private int pressX;
    private int currentX;
    private int lastX;
    private int lastY;
    private int currentY;

    private boolean lastPosition;

    private ClosePageListener closeListener;

    public interface ClosePageListener {
        void close();
    }

    public GuideGestureView(Context context) {
        super(context);
    }

    public GuideGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否拦截点击事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean intercept = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                downX = 0;
                lastX = 0;
                lastY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x - lastX;
                int dy = y - lastY;
                // Example with width 1000: the gesture must have started at an x above 800, and a
                // move of dx=-30, dy=10 is horizontal enough to intercept.
                if (downX > getWidth() - getWidth() * 0.2) {// 只在特定区域拦截横向滑动
                    if (Math.abs(dx) > Math.abs(dy) && isLastPosition()) {// 横向移动，拦截事件
                        intercept = true;
                    }
                }
                // lastX and lastY advance on every move, so dx and dy compare each single step,
                // not the whole path from the down point.
                lastX = x;
                lastY = y;
                break;
        }
        return intercept;
    }

    /**
     * 处理触摸事件，抬起时位于左侧区域则关闭页面
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressX = x;
                currentX = x;
                currentY = y;
                break;
            case MotionEvent.ACTION_UP:
                // currentX holds the last tracked x; with width 1000, a release after moving to
                // x=600 is below 700 and triggers close, while a release at x=750 does not.
                if (currentX < getWidth() * 0.7) {
                    if (closeListener !=null) {
                        closeListener.close();
                    }
                }
                currentX = 0;
                currentY = 0;
                pressX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = x;
                currentY = y;
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture once it has it.
        return true;
    }

    public boolean isLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(boolean lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setClosePageListener(ClosePageListener listener) {
        this.closeListener = listener;
    }
}
