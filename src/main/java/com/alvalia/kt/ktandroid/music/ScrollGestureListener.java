/*
 * Turns mostly vertical scroll gestures into a single up-or-down signal for a ScrollListener.
 */
package com.alvalia.kt.ktandroid.music;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    private ScrollListener listener = null;

    public ScrollGestureListener(ScrollListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null) return false;
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            // Raw screen Y grows downward, so a finger moving from rawY 300 to 450 reports isDown
            // true; mostly horizontal scrolls are ignored.
            boolean isDown = e1.getRawY() < e2.getRawY();
            if (null != listener) {
                listener.onFloatScroll(isDown);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public interface ScrollListener {
        void onFloatScroll(boolean isDown);
    }
}
