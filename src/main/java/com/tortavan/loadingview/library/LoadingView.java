/*
 * Draws one stroked arc whose start angle turns a full circle every 1333 ms. The angle is computed
 * from elapsed uptime in each onDraw, with no animator involved. Each draw schedules the next
 * frame while the view is shown, and becoming visible resets the start time and restarts the loop.
 * The wanted size comes from the ring radius plus the stroke width, and the drawn radius shrinks
 * to fit a smaller view.
 */
package com.tortavan.loadingview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈加载动画：一段圆弧绕中心旋转。
 * Attributes: color, ring_radius and ring_width (dimensions), ring_style round or square (the
 * arc's ends) and progress_style material (the arc grows and shrinks) or linear (fixed length).
 * It draws only while visible.
 */
public class LoadingView extends View {

    /**
     * These match the integer values of the progress_style and ring_style attributes. Any
     * ring_style other than 1 gives round caps, and any progress_style other than 0 gives the
     * fixed 90° arc.
     */
    private static final int STYLE_MATERIAL = 0;
    private static final int RING_SQUARE = 1;
    private static final long ROTATION_MS = 1333;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final FastOutSlowInInterpolator curve = new FastOutSlowInInterpolator();
    private float ringRadius;
    private int progressStyle;
    /**
     * Origin for the rotation. It is reset whenever the view becomes visible, so the arc restarts
     * at 0°.
     */
    private long startTime = SystemClock.uptimeMillis();

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Values can also come from the theme attribute passed as defStyleAttr.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyleAttr, 0);
        int color = a.getColor(R.styleable.LoadingView_color, Color.parseColor("#7293CB"));
        ringRadius = a.getDimension(R.styleable.LoadingView_ring_radius, 12 * density);
        float ringWidth = a.getDimension(R.styleable.LoadingView_ring_width, 2 * density);
        int ringStyle = a.getInt(R.styleable.LoadingView_ring_style, 0);
        progressStyle = a.getInt(R.styleable.LoadingView_progress_style, STYLE_MATERIAL);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(ringStyle == RING_SQUARE ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Diameter plus one stroke width, because half the stroke lies outside the circle on each
        // side. A radius of 12 and a width of 2 give 26 before padding. resolveSize lets an exact
        // or smaller parent limit win.
        int size = (int) Math.ceil(2 * ringRadius + paint.getStrokeWidth());
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeps the stroke inside the view. A 20 × 20 view with a 2 px stroke allows a radius of
        // at most 9.
        float radius = Math.min(ringRadius, Math.min(cx, cy) - paint.getStrokeWidth() / 2);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Position within the current turn. An elapsed time of 2000 ms gives 667 / 1333 ≈ 0.5, so
        // the start angle is about 180°.
        float fraction = (elapsed % ROTATION_MS) / (float) ROTATION_MS;
        float start = 360f * fraction;
        float sweep;
        if (progressStyle == STYLE_MATERIAL) {
            // The arc grows in the first half of a turn and shrinks in the second.
            float half = fraction < 0.5f ? fraction * 2 : (1 - fraction) * 2;
            // Ranges from 20° at the start and end of a turn up to 270° at the midpoint, eased by
            // the curve.
            sweep = 20f + 250f * curve.getInterpolation(half);
        } else {
            sweep = 90f;
        }
        canvas.drawArc(oval, start, sweep, false, paint);
        // isShown is false when this view or an ancestor is not visible, so a hidden view stops
        // scheduling frames until onVisibilityChanged restarts them.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
