/*
 * Keeps horizontal drags inside this pager and hands mostly vertical drags to the enclosing
 * container. On touch-down the parent is told not to intercept. Each move compares the horizontal
 * and vertical change since the previous event and sets that flag again. Up or cancel clears the
 * stored position. Every event then continues into the normal pager dispatch.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * @Description 解决ViewPager与父容器的滑动冲突：横向滑动时禁止父容器拦截
 */
public class InnerViewPager extends ViewPager {
    /**
     * Position of the previous down or move event; the next move's delta is measured from it.
     */
    private int mLastInterceptX;
    private int mLastInterceptY;

    public InnerViewPager(@NonNull Context context) {
        super(context);
    }

    public InnerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastInterceptX = x;
                mLastInterceptY = y;
                // Blocking interception from the first event stops the parent from taking the
                // gesture before a move has decided its direction.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int currentItem = getCurrentItem();
                int count = getAdapter().getCount();
                int delatX = x - mLastInterceptX;
                int delatY = y - mLastInterceptY;
                // Example: a step of 12 px across and 5 px down keeps the parent blocked, while 3
                // px across and 8 px down releases it so the parent can scroll.
                if (Math.abs(delatX) > Math.abs(delatY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                mLastInterceptX=x;
                mLastInterceptY=y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mLastInterceptX=mLastInterceptY=0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
