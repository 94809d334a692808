/*
 * Draws a faint grey ring and an orange arc on top of it, starting at twelve o'clock, whose sweep
 * is the stored percentage. setValue clamps the value and asks for a redraw. onDraw rebuilds the
 * ring bounds from the current view size on every pass, so the ring follows any resize.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing progress from 0 to 100, filled clockwise from the top.
 */
public class CircleProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Holds a percentage that setValue has already clamped. It starts at 0, so a new view shows
     * only the track.
     */
    private float value;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2dp in pixels, e.g. 4px at density 2. Both paints share it so the arc lies
        // exactly on the track.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF7F3F"));
    }

    /**
     * @param value progress in percent, kept within 0 to 100
     */
    public void setValue(float value) {
        // For example, 150 becomes 100 and -5 becomes 0. invalidate schedules onDraw with the new
        // sweep.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval edge, so the bounds are inset by half of it to keep it
        // inside the view. For example, a 48px view with a 4px stroke uses bounds 2 to 46.
        float half = trackPaint.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(bounds, trackPaint);
        // -90 degrees is the top. The sweep is 3.6 degrees per percent, so 25 gives 90 degrees, a
        // quarter ring drawn clockwise.
        canvas.drawArc(bounds, -90, 360 * value / 100, false, progressPaint);
    }
}
