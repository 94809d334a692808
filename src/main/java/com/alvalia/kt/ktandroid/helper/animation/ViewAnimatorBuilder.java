/*
 * with() creates a builder and its first ViewAnimator, which holds a reference back to the
 * builder; the builder keeps every ViewAnimator in a list. start() gathers all their animators
 * into one AnimatorSet. Duration and interpolator are read when start() runs, while the end action
 * is read only when the set ends.
 */
package com.alvalia.kt.ktandroid.helper.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds property animations of views in a chain and plays them together: with(views) starts a
 * chain, the property calls add animations, and start() plays them with the duration,
 * interpolator and end action set.
 */
public class ViewAnimatorBuilder {

    /**
     * Kept in creation order; all of their animators join the single set.
     */
    private final List<ViewAnimator> viewAnimators = new ArrayList<>();
    /**
     * In milliseconds; AnimatorSet.setDuration applies it to every child, overriding each child's
     * own duration.
     */
    private long duration = 300;
    private Interpolator interpolator;
    private AnimatorCallbacks.Action endAction;

    public static ViewAnimator with(View... views) {
        ViewAnimatorBuilder builder = new ViewAnimatorBuilder();
        // Each chain gets a new builder, so settings from one chain do not carry into another.
        return builder.addViewAnimator(views);
    }

    private ViewAnimator addViewAnimator(View... views) {
        ViewAnimator viewAnimator = new ViewAnimator(this, views);
        viewAnimators.add(viewAnimator);
        return viewAnimator;
    }

    public ViewAnimatorBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimatorBuilder setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimatorBuilder setAction(AnimatorCallbacks.Action endAction) {
        this.endAction = endAction;
        return this;
    }

    public AnimatorSet start() {
        List<Animator> animators = new ArrayList<>();
        for (ViewAnimator viewAnimator : viewAnimators) {
            animators.addAll(viewAnimator.getAnimators());
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        // Without an interpolator the children keep their own.
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Read at end time, so an action set after start() still runs; onAnimationEnd also
                // fires when the set is cancelled.
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        set.start();
        return set;
    }
}
