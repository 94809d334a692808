package com.alvalia.kt.ktandroid.util.system;

import android.app.ActivityManager;
import android.content.Context;

import com.alvalia.kt.ktandroid.BaseApplication;

/**
 * State of the device that decides which background work the app may do.
 */
public class SystemStateUtil {

    /**
     * The keep-alive daemon stays off on low-RAM devices, where the system needs the memory.
     */
    public static boolean isDaemonDisabled() {
        Context context = BaseApplication.mAppContext;
        if (context == null) {
            return true;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null || manager.isLowRamDevice();
    }
}
