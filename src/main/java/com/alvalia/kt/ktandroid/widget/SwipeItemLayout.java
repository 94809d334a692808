/*
 * A horizontal drag moves the row's top child between zero and minus the widest button child, and
 * lifting the finger snaps it to one end. onInterceptTouchEvent records where the touch began and
 * the content's translation at that moment, and claims the gesture once the finger has moved
 * sideways past the touch slop and more than it moved vertically. onTouchEvent then moves the
 * content and decides open or closed on release. The open flag is read by the nested list
 * listener, which closes open rows on each new touch.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose content (the last child) slides left to uncover the action buttons laid out
 * under it at the right (the other children). A row opens past half the buttons' width and
 * closes otherwise; OnSwipeItemTouchListener closes an open row when another one is touched.
 */
public class SwipeItemLayout extends FrameLayout {

    /**
     * Scaled distance a finger must travel before the gesture can count as a horizontal drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Content translation at the down event, so a drag on an open row continues from minus the
     * button width instead of jumping back to zero.
     */
    private float startTranslation;
    /**
     * Once true, onInterceptTouchEvent returns true for the rest of the gesture; it is reset on
     * each down and on up or cancel.
     */
    private boolean dragging;
    /**
     * Follows the last open() or close() call, not the live translation during a drag or an
     * animation.
     */
    private boolean open;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View content() {
        // The last child is drawn on top in a FrameLayout, so it covers the buttons laid out under
        // it.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        // The widest button child, not the sum of their widths: buttons of 80 and 120 px give 120.
        // With one child or none the loop does not run and the result is 0.
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        View content = content();
        if (content != null) {
            // With a button width of 120 the content animates to -120 over 200 ms; the flag is set
            // at once, before the animation ends.
            content.animate().translationX(-menuWidth()).setDuration(200).start();
            open = true;
        }
    }

    public void close() {
        View content = content();
        if (content != null) {
            content.animate().translationX(0).setDuration(200).start();
        }
        // Cleared even with no children, unlike open(), which leaves the flag unchanged then.
        open = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                View content = content();
                startTranslation = content == null ? 0 : content.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The sideways move must beat both the slop and the vertical move: with a slop of
                // 8, dx 12 and dy 5 starts a drag, while dx 12 and dy 20 leaves the gesture to the
                // parent's scrolling.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Keeps the parent, such as a scrolling list, from taking the gesture away for
                    // the rest of it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true hands the following events to onTouchEvent and sends the child that had
        // the touch a cancel.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps later events coming here when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: starting from -120 with the finger 50 px right of the down point gives
                // -70; the clamp keeps the value between minus the button width and 0.
                float translation = startTranslation + ev.getX() - downX;
                content.setTranslationX(Math.max(-menuWidth(), Math.min(0, translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open past half the button width: with 120, a translation of -61 opens and
                // -60 closes.
                if (-content.getTranslationX() > menuWidth() / 2f) {
                    open();
                } else {
                    close();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Closes the open rows of a list other than the one touched.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only a new touch closes rows; the moves of a gesture in progress are left alone.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                View touched = rv.findChildViewUnder(e.getX(), e.getY());
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    SwipeItemLayout row = findRow(child);
                    // The touched child is null when the finger lands between rows, so then every
                    // open row closes.
                    if (row != null && row.isOpen() && child != touched) {
                        row.close();
                    }
                }
            }
            // Never claims the events, so the list and its rows still handle the touch normally.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Depth-first search that checks the view itself first and returns the first
         * SwipeItemLayout found, or null.
         */
        private static SwipeItemLayout findRow(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout row = findRow(group.getChildAt(i));
                    if (row != null) {
                        return row;
                    }
                }
            }
            return null;
        }
    }
}
