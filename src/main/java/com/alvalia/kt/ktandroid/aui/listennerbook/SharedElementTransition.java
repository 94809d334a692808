/*
 * Animates a view from the on-screen bounds of one view to the bounds of another, like a
 * shared-element transition. startTransition measures both views and widens the start rectangle to
 * the end view's aspect ratio. It then hides the start view and moves and scales the action view
 * from the start rectangle to the end rectangle. Each instance tracks one animation: starting a
 * new one cancels the running set, and listeners clear the field when a set ends or is cancelled.
 * An optional TransitionListener, shared by every call on the instance, is told when the animation
 * starts and ends.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class SharedElementTransition {
    /**
     * Created lazily by getInstance; the public constructor still allows separate instances with
     * their own state.
     */
    private static SharedElementTransition instance;
    private long duration = 800; // 动画执行的时长，默认800ms
    private AnimatorSet runningAnimator;
    private SharedElementTransition.TransitionListener listener;

    public SharedElementTransition() {
    }

    public static SharedElementTransition getInstance() {
        if(instance == null) {
            instance = new SharedElementTransition();
        }

        return instance;
    }

    public void startTransition(View startView, View endView, final View actionView) {
        if(this.runningAnimator != null) {
            this.runningAnimator.cancel();
        }

        Rect startBounds = new Rect();
        Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        startView.getGlobalVisibleRect(startBounds);
        endView.getGlobalVisibleRect(finalBounds, globalOffset);
        // Both rectangles are shifted by the end view's global offset, so they are expressed in
        // one frame anchored at the end view's origin.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        float startScale = 0.0F;
        float startScaledWidth;
        float startScaledHeigth;
        // If the end rectangle is relatively wider, heights are matched and the start rectangle is
        // widened on both sides; otherwise widths are matched and it grows vertically. Example:
        // start 100x100 and end 400x200 give ratio 2 > 1, so startScale = 100/200 = 0.5 and the
        // scaled width is 400*0.5 = 200. The half difference is (200-100)/2 = 50, so left moves 50
        // left and right 50 right, giving a 200x100 start with the end's 2:1 shape.
        if((float)finalBounds.width() / (float)finalBounds.height() > (float)startBounds.width() / (float)startBounds.height()) {
            startScale = (float)startBounds.height() / (float)finalBounds.height();
            startScaledWidth = (float)finalBounds.width() * startScale;
            startScaledHeigth = (startScaledWidth - (float)startBounds.width()) / 2.0F;
            startBounds.left = (int)((float)startBounds.left - startScaledHeigth);
            startBounds.right = (int)((float)startBounds.right + startScaledHeigth);
        } else {
            startScale = (float)startBounds.width() / (float)finalBounds.width();
            startScaledWidth = (float)finalBounds.height() * startScale;
            startScaledHeigth = (startScaledWidth - (float)startBounds.height()) / 2.0F;
            startBounds.top = (int)((float)startBounds.top - startScaledHeigth);
            startBounds.bottom = (int)((float)startBounds.bottom + startScaledHeigth);
        }

        startView.setAlpha(0.0F);
        actionView.setVisibility(View.VISIBLE);
        // A top-left pivot makes scaling grow from the same corner that the X and Y animators
        // move, so the scaled view stays aligned with the animated bounds.
        actionView.setPivotX(0.0F);
        actionView.setPivotY(0.0F);
        // Empty bounds can make the ratios NaN or the scale zero. In that case no animation runs,
        // though the start view has already been hidden and the action view shown above.
        if(!Float.isNaN(startScale) && startScale > 0.0F) {
            AnimatorSet set = new AnimatorSet();
            set
                    .play(ObjectAnimator.ofFloat(actionView, View.X, new float[]{(float)startBounds.left, (float)finalBounds.left}))
                    .with(ObjectAnimator.ofFloat(actionView, View.Y, new float[]{(float)startBounds.top, (float)finalBounds.top}))
                    .with(ObjectAnimator.ofFloat(actionView, View.SCALE_X, new float[]{startScale, 1.0F}))
                    .with(ObjectAnimator.ofFloat(actionView, View.SCALE_Y, new float[]{startScale, 1.0F}));
            set.setDuration(this.duration);
            set.setInterpolator(new DecelerateInterpolator());
            // Clearing the field on cancel matters because a new startTransition cancels the old
            // set before storing its own.
            set.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    SharedElementTransition.this.runningAnimator = null;
                }

                public void onAnimationCancel(Animator animation) {
                    SharedElementTransition.this.runningAnimator = null;
                }
            });
            actionView.setVisibility(View.VISIBLE);
            set.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                    actionView.setVisibility(View.VISIBLE);
                    if(SharedElementTransition.this.listener != null) {
                        SharedElementTransition.this.listener.onTransitionStart();
                    }

                }

                public void onAnimationEnd(Animator animation) {
                    if(SharedElementTransition.this.listener != null) {
                        SharedElementTransition.this.listener.onTransitionEnd();
                    }

                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }
            });
            set.start();
            // Stored after start so that the next call can cancel it.
            this.runningAnimator = set;
        }
    }

    public void setTransitionListener(SharedElementTransition.TransitionListener listener) {
        this.listener = listener;
    }

    public interface TransitionListener {
        void onTransitionStart();

        void onTransitionEnd();
    }
}
