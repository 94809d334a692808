/*
 * Each draw rebuilds one closed path and fills it with the paint's colour. The path runs up the
 * left side to half height, curves across to the right side at half height, then drops to the
 * bottom and closes. Everything below the curve is filled.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A background whose top edge is a curve bulging upwards, drawn in one colour.
 */
public class BezierView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BezierView(Context context) {
        this(context, null);
    }

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fill is white until setColor changes it.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // invalidate makes the new colour show without waiting for another redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        path.reset();
        path.moveTo(0, height);
        path.lineTo(0, height / 2f);
        // The control point sits at -height/2, above the view, and the curve's midpoint lies
        // halfway between it and the end points. With height 100 the ends are at 50 and the peak
        // is at 0, the top edge.
        path.quadTo(width / 2f, -height / 2f, width, height / 2f);
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
