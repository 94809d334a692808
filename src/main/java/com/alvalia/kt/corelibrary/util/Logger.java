/*
 * Forwards each call to AppLogger at a level fixed by the method name: log, logTagged, print, d
 * and debug go to debug, v and verbose to verbose, i and info to info, and e and error to error.
 */
package com.alvalia.kt.corelibrary.util;

/**
 * 调试日志入口，输出交给 {@link AppLogger}（是否打印由 AppLogger 的开关决定）。
 * Calls without a tag are logged under TAG.
 */
public class Logger {

    /**
     * Used by the message-only overloads of log, print, debug, verbose and info; d, v, i, e and
     * error have no message-only form.
     */
    private static final String TAG = "Logger";

    protected Logger() {
    }

    public static void log(String msg) {
        AppLogger.logDebug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        AppLogger.logDebug(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        AppLogger.logDebug(tag, msg);
    }

    public static void print(String msg) {
        AppLogger.logDebug(TAG, msg);
    }

    public static void print(String tag, String msg) {
        AppLogger.logDebug(tag, msg);
    }

    public static void d(String tag, String msg) {
        AppLogger.logDebug(tag, msg);
    }

    public static void debug(String msg) {
        AppLogger.logDebug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        AppLogger.logDebug(tag, msg);
    }

    public static void v(String tag, String msg) {
        AppLogger.logVerbose(tag, msg);
    }

    public static void verbose(String msg) {
        AppLogger.logVerbose(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        AppLogger.logVerbose(tag, msg);
    }

    public static void i(String tag, String msg) {
        AppLogger.logInfo(tag, msg);
    }

    public static void info(String msg) {
        AppLogger.logInfo(TAG, msg);
    }

    public static void info(String tag, String msg) {
        AppLogger.logInfo(tag, msg);
    }

    /**
     * e and error are the only error-level entries, and both require a tag.
     */
    public static void e(String tag, String msg) {
        AppLogger.logError(tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLogger.logError(tag, msg);
    }
}
