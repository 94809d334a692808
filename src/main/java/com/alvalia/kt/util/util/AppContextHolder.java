package com.alvalia.kt.util.util;

import android.app.Application;
import android.content.Context;

/**
 * 保存应用级 Context，供无法拿到 Context 的工具类使用。
 * The application must call init once at start-up; until then getContext returns null.
 */
public final class AppContextHolder {

    private static Context appContext;

    private AppContextHolder() {
    }

    /**
     * Keeps the application context, never an Activity, so nothing is leaked.
     */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // From here on the activity on top is tracked for TopActivityHolder and AppInfo.
            if (appContext instanceof Application) {
                TopActivityHolder.register((Application) appContext);
            }
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
