/*
 * Plays a builder's frames with a linear ValueAnimator that repeats without end. Each update
 * stores the fraction and invalidates; draw then passes the inset bounds, the shared stroke paint
 * and that fraction to the builder. The duration is read from the builder on each start.
 */
package com.alvalia.kt.ktandroid.widget.drawableanimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Runs the animation of a builder, repeating its cycle while started.
 */
public class BaseDrawable extends Drawable implements Animatable {

    private final BaseBuilder builder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Last animated value, read by draw; it is 0 before the first update.
     */
    private float fraction;

    public BaseDrawable(BaseBuilder builder) {
        this.builder = builder;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    /**
     * Sets the stroke to 2dp; before this call the paint keeps Paint's default width of 0, a
     * hairline.
     */
    public void initParams(Context context) {
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        // Insetting by the stroke width keeps the stroke and its round caps inside the drawable's
        // bounds.
        float inset = paint.getStrokeWidth();
        bounds.set(getBounds());
        bounds.inset(inset, inset);
        builder.draw(canvas, bounds, paint, fraction);
    }

    @Override
    public void start() {
        // The guard stops a second start from resetting the cycle. A duration changed with
        // setDurationTimePercent takes effect at the next start after stop.
        if (!animator.isRunning()) {
            animator.setDuration(builder.getDuration());
            animator.start();
        }
    }

    @Override
    public void stop() {
        // cancel leaves fraction at its last value, so the last frame stays on screen.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because only the stroked arc is drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
