package com.alvalia.kt.ktandroid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The round "follow" mark on an author's avatar. attention() plays the followed animation, the
 * mark shrinking away, and then reports the end so the page can hide the avatar.
 */
public class CircleShadeView extends AppCompatImageView {

    private static final long DURATION = 400;

    private AnimationCancel animationCancel;

    public interface AnimationCancel {
        void onAnimationEnd();
    }

    public CircleShadeView(Context context) {
        super(context);
    }

    public CircleShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationCancel(AnimationCancel animationCancel) {
        this.animationCancel = animationCancel;
    }

    public void attention() {
        animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                setScaleX(1f);
                setScaleY(1f);
                setAlpha(1f);
                animate().setListener(null);
                if (animationCancel != null) {
                    animationCancel.onAnimationEnd();
                }
            }
        }).start();
    }
}
