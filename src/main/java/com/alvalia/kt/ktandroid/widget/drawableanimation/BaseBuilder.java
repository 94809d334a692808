package com.alvalia.kt.ktandroid.widget.drawableanimation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws one frame of the animation for a point of its cycle, from 0 to 1: an arc of a quarter
 * turn, turned by the cycle.
 */
public class BaseBuilder {

    /** Length of one cycle at a time percent of 1. */
    private static final long BASE_DURATION = 1000;

    private double durationTimePercent = 1;

    public void setDurationTimePercent(double percent) {
        if (percent > 0) {
            durationTimePercent = percent;
        }
    }

    long getDuration() {
        return (long) (BASE_DURATION * durationTimePercent);
    }

    void draw(Canvas canvas, RectF bounds, Paint paint, float fraction) {
        canvas.drawArc(bounds, 360 * fraction, 90, false, paint);
    }
}
