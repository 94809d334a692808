/*
 * A container that a rightward swipe dismisses. A drag reaches handleTouch in two ways:
 * onInterceptTouchEvent steals a rightward drag from the children so that onTouchEvent gets the
 * rest, or the registered touch view forwards its own events through onTouch. Both paths share
 * downX, downY and sliding. While sliding, the whole layout is translated; on release, animateTo
 * either slides it out and notifies the listener or springs it back.
 */
package com.alvalia.kt.ktandroid.music.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 向右滑动关闭页面的布局：触摸视图向右拖动超过宽度的一半时滑出并回调onSlidingFinish，否则弹回
 */
public class SlidingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    private View touchView;
    private SlidingFinishListener listener;
    /**
     * Distance a move must exceed before it counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean sliding;
    /**
     * Set when this layout steals a gesture from its children; only a later down in
     * onInterceptTouchEvent clears it.
     */
    private boolean intercepted;

    public SlidingFinishLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlidingFinishListener(SlidingFinishListener listener) {
        this.listener = listener;
    }

    /**
     * 接收拖动手势的视图
     */
    public void setTouchView(View touchView) {
        // Replaces any touch listener the view had; a null view is stored without registering
        // anything.
        this.touchView = touchView;
        if (touchView != null) {
            touchView.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Horizontal drags to the right are taken from the children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                sliding = false;
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // A drag needs rightward travel past the slop and less vertical travel. For
                // example, with slop 8, dx 30 and dy 10 intercepts, while dx 20 and dy 25, or any
                // leftward move, stays with the children.
                if (dx > touchSlop && Math.abs(ev.getRawY() - downY) < dx) {
                    sliding = true;
                    intercepted = true;
                    // Returning true makes the framework cancel the child's gesture and send later
                    // events to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events that handleTouch does not consume fall back to RelativeLayout's own handling.
        return handleTouch(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (intercepted && event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The layout has taken over the gesture; the cancel only ends the child's part.
            return false;
        }
        return handleTouch(event);
    }

    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                sliding = false;
                // Consuming the down keeps the rest of the gesture coming to this handler.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (!sliding && dx > touchSlop && Math.abs(event.getRawY() - downY) < dx) {
                    sliding = true;
                }
                if (sliding) {
                    // Clamped at 0, so dragging back past the starting point never shifts the
                    // layout left.
                    setTranslationX(Math.max(0, dx));
                }
                return sliding;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    // Cleared first, so any further up or cancel in this gesture returns false.
                    sliding = false;
                    // Only a release past half the width finishes; for example, a width of 1080
                    // needs a translation above 540. A cancel always springs back.
                    boolean finish = event.getAction() == MotionEvent.ACTION_UP
                            && getTranslationX() > getWidth() / 2f;
                    animateTo(finish ? getWidth() : 0, finish);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void animateTo(float target, final boolean finish) {
        // Animates from the current translation, so the motion continues from where the finger
        // left off.
        ValueAnimator animator = ValueAnimator.ofFloat(getTranslationX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslationX((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a finishing run calls the listener, which is read when the 200 ms animation
                // ends.
                if (finish && listener != null) {
                    listener.onSlidingFinish();
                }
            }
        });
        animator.start();
    }

    public interface SlidingFinishListener {
        void onSlidingFinish();
    }
}
