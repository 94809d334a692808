package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.view.View;

/**
 * Keeps a view clear of the status bar on screens drawn behind it.
 */
public class StatusBarHelper {

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Adds the status bar height to the view's top padding.
     */
    public static void applyToolBarPadding(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void adjustForStatusBar(Activity activity, View view) {
        applyToolBarPadding(activity, view);
    }
}
