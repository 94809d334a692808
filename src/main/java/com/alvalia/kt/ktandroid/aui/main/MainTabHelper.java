package com.alvalia.kt.ktandroid.aui.main;

import android.app.Activity;

/**
 * Lets a tab page refresh what the main screen shows about it.
 */
public class MainTabHelper {

    /**
     * Reloads the unread message count behind the Home and Mine red dots. Does nothing outside
     * MainActivity.
     */
    public static void refresh(Activity activity) {
        if (activity instanceof MainActivity && !activity.isFinishing()) {
            MainHomeDataLoader.loadUnreadCount(activity);
        }
    }
}
