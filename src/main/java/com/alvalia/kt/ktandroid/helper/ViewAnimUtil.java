/*
 * Fades a view by animating its "alpha" property over duration milliseconds, attaching the
 * optional listener before starting.
 */
package com.alvalia.kt.ktandroid.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimUtil {
    /**
     * from and to are ints, so only whole alpha values such as 0 and 1 can be requested.
     */
    public static void animateAlpha(View view,int duration,int from,int to,Animator.AnimatorListener listener){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"alpha",from, to);
        animator.setDuration(duration);
        if(null != listener){
            animator.addListener(listener);
        }
        animator.start();
    }

}
