/*
 * Holds two no-argument callback types; ViewAnimator's onEnd and setAction accept Action.
 */
package com.alvalia.kt.ktandroid.helper.animation;

public class AnimatorCallbacks {
    public static interface Action{
        public void run();
    }

    public static interface Callback{
        public void call();
    }
}
