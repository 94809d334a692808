package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.content.Context;

/**
 * Tells whether an activity can still show dialogs or windows: not when it is missing, finishing
 * or destroyed.
 */
public class ActivityUtils {

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isUnavailable(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isActivityInvalid(activity);
    }

    public static boolean isActivityFinished(Activity activity) {
        return isActivityInvalid(activity);
    }

    /**
     * A context that is no activity (the application) counts as valid.
     */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        return context instanceof Activity && isActivityInvalid((Activity) context);
    }
}
