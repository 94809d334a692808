// Stand-in for Spotlight (not served by any registry): dims the screen, cuts a shape out at each target and shows its overlay.
package com.takusemba.spotlight;

import android.animation.ValueAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

public final class Spotlight {
    private static final long DURATION_MS = 500;

    private final ViewGroup container;
    private final SpotlightView view;
    private final List<Target> targets;
    private final OnSpotlightListener listener;
    private int index = -1;

    private Spotlight(Activity activity, List<Target> targets, int backgroundColor, TimeInterpolator interpolator,
                      OnSpotlightListener listener) {
        this.container = (ViewGroup) activity.getWindow().getDecorView();
        this.view = new SpotlightView(activity, backgroundColor, interpolator);
        this.targets = targets;
        this.listener = listener;
    }

    public void start() {
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onStarted();
        next();
    }

    public void next() {
        index++;
        if (index >= targets.size()) {
            finish();
        } else {
            view.show(targets.get(index));
        }
    }

    public void finish() {
        if (view.getParent() == null) return;
        container.removeView(view);
        if (listener != null) listener.onEnded();
    }

    public static final class Builder {
        private final Activity activity;
        private List<Target> targets = Arrays.asList();
        private int backgroundColor = 0x6F000000;
        private TimeInterpolator interpolator = new DecelerateInterpolator(2f);
        private OnSpotlightListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTargets(Target... targets) {
            this.targets = Arrays.asList(targets);
            return this;
        }

        public Builder setBackgroundColorRes(int colorRes) {
            backgroundColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        public Builder setAnimation(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder setOnSpotlightListener(OnSpotlightListener listener) {
            this.listener = listener;
            return this;
        }

        public Spotlight build() {
            return new Spotlight(activity, targets, backgroundColor, interpolator, listener);
        }
    }

    private static final class SpotlightView extends FrameLayout {
        private final int backgroundColor;
        private final TimeInterpolator interpolator;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Target target;
        private float value;

        SpotlightView(Context context, int backgroundColor, TimeInterpolator interpolator) {
            super(context);
            this.backgroundColor = backgroundColor;
            this.interpolator = interpolator;
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // The dimmed screen takes every touch, so nothing under the guide is pressed.
            setClickable(true);
        }

        void show(Target target) {
            this.target = target;
            removeAllViews();
            if (target.overlay != null) {
                addView(target.overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(DURATION_MS);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(a -> {
                value = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(backgroundColor);
            if (target != null) {
                target.shape.draw(canvas, target.anchor, value, clearPaint);
            }
        }
    }
}
