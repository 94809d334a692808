/*
 * isDailyUpdateDue returns true once more than 24 hours have passed since the stored time, and
 * stores the current time when it does; isNotificationDone reads a stored flag that defaults to
 * false.
 */
package com.alvalia.kt.ktandroid.helper;

import com.alvalia.kt.util.util.PreferenceUtils;

public class UpdateChecker {
    public static boolean isDailyUpdateDue() {
        long lastUpdate = PreferenceUtils.getInstance().getLong("lastUpdateTime", 0L);
        // With nothing stored the time is 0, so the first call returns true.
        if (lastUpdate + 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
            long currentTime = System.currentTimeMillis();
            PreferenceUtils.getInstance().putLong("lastUpdateTime", currentTime);
            return true;
        }
        return false;
    }

    public static boolean isNotificationDone() {
        return PreferenceUtils.getInstance().getBoolean("noti_done", false);
    }
}
