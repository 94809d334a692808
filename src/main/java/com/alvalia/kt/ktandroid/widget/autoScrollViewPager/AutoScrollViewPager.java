/*
 * A Runnable posted to a main-thread Handler turns to the next page and posts itself again after
 * the interval, for as long as autoScroll is true. startAutoScroll and stopAutoScroll set the flag
 * and add or remove the pending post. Touches, detaching and reattaching also remove or re-post
 * it, and each of these removes the pending task before posting, so repeated calls do not stack
 * extra tasks.
 */
package com.alvalia.kt.ktandroid.widget.autoScrollViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to the next page on its own every few seconds while auto scroll is on.
 * A touch holds the turning until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = DEFAULT_INTERVAL;
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            // Pages turn only while the pager is on screen; a hidden one has no page views to turn to.
            if (getAdapter() != null && getAdapter().getCount() > 1 && isShown()) {
                int next = getCurrentItem() + 1;
                // Wraps to the first page without animation: with 4 pages on item 3, next is 4, so
                // it jumps to 0; other steps scroll smoothly.
                setCurrentItem(next < getAdapter().getCount() ? next : 0, next < getAdapter().getCount());
            }
            // Re-posts even when the turn was skipped, so turning resumes once the pager is shown
            // again or gains a second page.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next post; a task already queued keeps its old delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Holds the turning while the finger is down.
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                // Lifting the finger restarts a full interval, so a page never turns right after a
                // swipe.
                handler.postDelayed(scrollTask, interval);
            }
        }
        // Events still reach the ViewPager, so the user can page by hand.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoScroll is left unchanged, so onAttachedToWindow can start the loop again.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }
}
