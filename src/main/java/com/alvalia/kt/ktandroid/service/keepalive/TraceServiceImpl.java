package com.alvalia.kt.ktandroid.service.keepalive;

import android.content.Intent;
import android.os.IBinder;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.xdandroid.hellodaemon.AbsWorkService;

/**
 * The keep-alive work service run by the daemon on older Android versions. It keeps the process
 * alive while the app plays in the background; setting shouldStop ends it.
 */
public class TraceServiceImpl extends AbsWorkService {

    private static final String TAG = "TraceServiceImpl";

    /** When true the daemon stops the service and does not restart it. */
    public static boolean shouldStop;

    private static boolean working;

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return shouldStop;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        AppLogger.logInfo(TAG, "keep-alive work started");
        working = true;
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        AppLogger.logInfo(TAG, "keep-alive work stopped");
        working = false;
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return working;
    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        working = false;
    }
}
