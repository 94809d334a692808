package com.alvalia.kt.util.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * 调试与机型判断
 */
public final class DebugUtil {

    private DebugUtil() {
    }

    /**
     * True for a debuggable build of the app, read from the application's flags.
     */
    public static boolean isDebug() {
        Context context = AppContextHolder.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
