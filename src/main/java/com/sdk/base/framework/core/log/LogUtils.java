/*
 * Writes an error-level logcat line only when the flag is true. A null flag or a null message
 * writes nothing.
 */
package com.sdk.base.framework.core.log;

import android.util.Log;

/**
 * SDK 日志，只在开关打开时输出
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void logError(String tag, String msg, Boolean enabled) {
        if (enabled != null && enabled && msg != null) {
            Log.e(tag, msg);
        }
    }
}
