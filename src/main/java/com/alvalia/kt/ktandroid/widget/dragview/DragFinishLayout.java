/*
 * Lets a page be dragged upward to close its activity. onInterceptTouchEvent records the down
 * point and, once drag-up is allowed and the finger has moved up past the touch slop, sets
 * dragging and takes over the gesture. onTouchEvent then moves this layout with the finger. On
 * release it either animates off the top and finishes the activity, or animates back to rest.
 * downY and dragging carry the state between the two methods.
 */
package com.alvalia.kt.ktandroid.widget.dragview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A page container that closes its activity when dragged up: the content follows the finger and,
 * past a third of the height, the activity finishes; otherwise it springs back. Dragging is on only
 * while allowDragUp(true), e.g. once the inner scroll view has reached its bottom.
 */
public class DragFinishLayout extends FrameLayout {

    private final int touchSlop;
    private boolean dragUpAllowed;
    private boolean dragging;
    private float downY;

    public DragFinishLayout(Context context) {
        this(context, null);
    }

    public DragFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void allowDragUp(boolean allow) {
        dragUpAllowed = allow;
    }

    public boolean isCanDragUp() {
        return dragUpAllowed;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used because setTranslationY moves this view, so view-local
                // coordinates would shift under the finger.
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive downY minus current Y means the finger moved up.
                if (dragUpAllowed && downY - ev.getRawY() > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once dragging is set, returning true takes the rest of the gesture away from the
        // children.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0 so the content can only move up; for example, downY 800 and rawY
                // 500 give -300.
                setTranslationY(Math.min(0, event.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a height of 900 the threshold is 300, so -320 finishes. A context that is
                // not an Activity always springs back.
                if (-getTranslationY() > getHeight() / 3f && getContext() instanceof Activity) {
                    animate().translationY(-getHeight()).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) getContext()).finish();
                        }
                    }).start();
                } else {
                    animate().translationY(0).setDuration(200).start();
                }
                return true;
            default:
                // Other actions are consumed so the drag keeps the gesture.
                return true;
        }
    }
}
