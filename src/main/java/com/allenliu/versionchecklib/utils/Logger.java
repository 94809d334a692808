/*
 * Logs a message under a fixed tag, only in CheckerCore debug mode. Null or empty messages are
 * dropped.
 */
package com.allenliu.versionchecklib.utils;

import com.allenliu.versionchecklib.core.CheckerCore;
import com.alvalia.kt.corelibrary.util.LogUtils;

public class Logger {
    public static void debug(String msg) {
        if (CheckerCore.isDebug() && msg != null && !msg.isEmpty())
            LogUtils.d("Sample Checker", msg);
    }
}
