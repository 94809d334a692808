/*
 * Draws a pulsing point: a translucent white_alpha_40 circle of adjustable radius under a solid
 * white dot of radius DensityUtil.dp(6.0F), both centred on the given Point. setRadius redraws the
 * view on each change.
 */
package com.alvalia.kt.ktandroid.widget.introview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil;

public class BreathPointView extends View {
    private Point mPoint;
    private Paint mPaint;
    private float radius;

    /**
     * Only this constructor sets mPoint and mPaint, which onDraw reads, so the view must be built
     * with it.
     */
    public BreathPointView(Context context, Point point) {
        super(context);
        mPoint = point;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public BreathPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BreathPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_alpha_40));
        mPaint.setStyle(Paint.Style.FILL);
        // The outer circle is drawn first, so the fixed white dot stays on top whatever radius the
        // outer circle has.
        canvas.drawCircle(mPoint.x, mPoint.y, radius, mPaint);

        mPaint.setStrokeWidth(10);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mPoint.x, mPoint.y, DensityUtil.dp(6.0F), mPaint);


    }


}
