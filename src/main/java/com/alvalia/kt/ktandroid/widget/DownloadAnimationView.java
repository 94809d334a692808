package com.alvalia.kt.ktandroid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/**
 * A small ball that flies along a curve from the tapped download button to the download count,
 * showing that an item was added to the downloads. The host adds it to a full-screen layer and
 * removes it in the end listener.
 */
public class DownloadAnimationView extends View {

    private static final long DURATION = 600;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private Point startPosition;
    private Point endPosition;
    private ValueAnimator anim;
    private AnimatorEndListener animatorListener;

    /**
     * Called when the ball has arrived.
     */
    public interface AnimatorEndListener {
        void onAnimationEnd(ValueAnimator animator);
    }

    public DownloadAnimationView(Context context) {
        super(context);
        size = Math.round(10 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FF7F3F"));
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        anim = ValueAnimator.ofFloat(0f, 1f);
    }

    public void setStartPosition(Point startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(Point endPosition) {
        this.endPosition = endPosition;
    }

    public void setAnimatorListener(AnimatorEndListener listener) {
        this.animatorListener = listener;
    }

    public ValueAnimator getValueAnimator() {
        return anim;
    }

    public void setAnim(ValueAnimator anim) {
        this.anim = anim;
    }

    /**
     * Flies from the start to the end position over a control point above both, so the path
     * arcs upwards.
     */
    public void startBeizerAnimation() {
        if (startPosition == null || endPosition == null || anim == null) {
            return;
        }
        final float controlX = (startPosition.x + endPosition.x) / 2f;
        final float controlY = Math.min(startPosition.y, endPosition.y) - 200 * getResources().getDisplayMetrics().density / 2;
        anim.setDuration(DURATION);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                setX(u * u * startPosition.x + 2 * u * t * controlX + t * t * endPosition.x);
                setY(u * u * startPosition.y + 2 * u * t * controlY + t * t * endPosition.y);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(anim);
                }
            }
        });
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
