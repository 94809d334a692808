/*
 * Builds float property animations for a group of views as one fluent chain and hands timing
 * settings to an owning ViewAnimatorBuilder. Each property call such as alpha or translationX adds
 * one ObjectAnimator per view to a shared list. Duration, end action and interpolator calls are
 * forwarded straight to the owner, and end or start calls the owner's start and returns the owner,
 * so settings must be made before that call.
 */
package com.alvalia.kt.ktandroid.helper.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.IntRange;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    /**
     * Filled by addAnimator; getAnimators hands out this same list.
     */
    private final List<Animator> animators = new ArrayList<>();

    private final View[] views;

    private final ViewAnimatorBuilder owner;

    private boolean started;

    private boolean useDensity = false;

    private Interpolator interpolator = null;

    public ViewAnimator(final ViewAnimatorBuilder owner,
                        View... views) {

        this.owner = owner;

        this.views = views;

    }

    /**
     * Uses the first view's display density, e.g. density 2.5 turns 8 into 20 pixels; at least one
     * view must have been passed in.
     */
    protected float toPixels(final float value) {
        final float densityMultiplier = views[0].getContext().getResources().getDisplayMetrics().density;
        return value * densityMultiplier;
    }

    protected float[] scaleValues(final float... values) {
        // With useDensity false the caller's own array is passed on unchanged; otherwise a new
        // array of converted values is returned.
        if (useDensity == false) return values;
        float[] converted = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            float value = values[i];
            converted[i] = toPixels(value);
        }
        return converted;
    }

    /**
     * Every view gets its own animator over the same values, so two views and two property calls
     * give four animators.
     */
    public ViewAnimator addAnimator(final String property, final float... values) {
        for (View view : views) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, scaleValues(values));
            animators.add(animator);
        }
        return this;
    }

    public ViewAnimator translationX( final float... values) {
        return addAnimator("translationX", values);
    }

    protected List<Animator> getAnimators() {
        return animators;
    }

    public ViewAnimator setDuration(final @IntRange(from = 1) long duration) {
        owner.setDuration(duration);
        return this;
    }

    public ViewAnimator setAction(final AnimatorCallbacks.Action action) {
        owner.setAction(action);
        return this;
    }

    public ViewAnimator setInterpolator(Interpolator interpolator) {
        owner.setInterpolator(interpolator);
        return this;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    /**
     * Starts the owner rather than anything held here, so calls made on this animator afterwards
     * do not reach the already started run.
     */
    public ViewAnimatorBuilder end() {
        owner.start();
        return owner;
    }

    public View getView() {
        return views[0];
    }

    public boolean isStarted() {
        return started;
    }

    public ViewAnimator alpha(final float... values) {
        return addAnimator("alpha", values);
    }

    public ViewAnimator duration(final long duration) {
        return setDuration(duration);
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        return setInterpolator(interpolator);
    }

    public ViewAnimator onEnd(final AnimatorCallbacks.Action action) {
        return setAction(action);
    }

    /**
     * Plays the owner's animations; the same as end().
     */
    public ViewAnimatorBuilder start() {
        return end();
    }
}
