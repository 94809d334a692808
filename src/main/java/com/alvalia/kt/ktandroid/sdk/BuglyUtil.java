/*
 * Installs a process-wide uncaught-exception hook once; the installed flag and the synchronized
 * method make repeated or concurrent calls do nothing.
 */
package com.alvalia.kt.ktandroid.sdk;

import android.content.Context;

import com.alvalia.kt.corelibrary.util.AppLogger;

/**
 * Crash reporting. Uncaught exceptions are written to the app log before the default handler
 * ends the process.
 */
public class BuglyUtil {

    private static final String TAG = "CrashReport";

    private static boolean installed;

    public static synchronized void initBugly(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        // The handler already in place is kept so the crash still reaches it after logging; if
        // none was set, the chain ends here.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                AppLogger.logError(TAG, "crash in " + thread.getName() + ": " + android.util.Log.getStackTraceString(throwable));
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
