/*
 * Listens to the application's activity lifecycle to keep a weak reference to the most recently
 * created or resumed activity and a count of started activities. register must run once before the
 * other methods report anything. Until then getTopActivity returns null and hasStartedActivity
 * returns false.
 */
package com.alvalia.kt.util.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录最上层的 Activity 与处于前台（已 start）的 Activity 数量。
 * Tracking starts when {@link AppContextHolder#init} is given the application.
 */
public final class TopActivityHolder {

    /**
     * A weak reference, so holding it never keeps a finished activity alive. It starts empty
     * rather than null, so get() can always be called.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    /**
     * The number of activities between onStart and onStop. A value above zero means some activity
     * is visible.
     */
    private static int startedCount;
    /**
     * Guards against registering the lifecycle callbacks twice, which would double-count starts
     * and stops.
     */
    private static boolean registered;

    private TopActivityHolder() {
    }

    /**
     * Synchronized with the flag, so concurrent first calls still add only one listener.
     */
    static synchronized void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creation also sets the top activity, so a new activity counts as top before it
                // is resumed.
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clamped so the count cannot go negative. That case arises when an activity
                // started before register is later stopped, giving a stop without a counted start.
                startedCount = Math.max(0, startedCount - 1);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is the current top.
                // Destroying a background activity leaves the top unchanged.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * 最近创建或回到前台的 Activity；没有时为 null
     */
    public static Activity getTopActivity() {
        // May also be null after the activity has been garbage-collected, even without a destroy
        // callback.
        return topActivity.get();
    }

    /**
     * False before register has run, because the count starts at 0.
     */
    static boolean hasStartedActivity() {
        return startedCount > 0;
    }
}
