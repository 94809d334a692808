// Stand-in for HelloDaemon (not served by any registry): starts the work service; no watchdog keeps it alive.
package com.xdandroid.hellodaemon;

import android.content.Context;
import android.content.Intent;

public final class DaemonEnv {
    private static Context app;

    private DaemonEnv() {
    }

    public static void initialize(Context context, Class<? extends AbsWorkService> serviceClass, Integer wakeUpIntervalMs) {
        app = context.getApplicationContext();
    }

    public static void startServiceMayBind(Class<? extends AbsWorkService> serviceClass) {
        if (app == null) {
            return;
        }
        try {
            app.startService(new Intent(app, serviceClass));
        } catch (IllegalStateException backgroundStartRefused) {
            // Android 8+ refuses to start a service while the app is in the background.
        }
    }
}
