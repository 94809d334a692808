/*
 * Stops one of the app's services by class through an explicit Intent built from
 * AppContextHolder's context; the boolean comes straight from Context.stopService.
 */
package com.alvalia.kt.util.util;

import android.content.Context;
import android.content.Intent;

/**
 * 服务工具
 */
public final class ServiceUtil {

    private ServiceUtil() {
    }

    /**
     * @return 服务原本在运行并已停止时为 true
     */
    public static boolean stopService(Class<?> serviceClass) {
        Context context = AppContextHolder.getContext();
        return context.stopService(new Intent(context, serviceClass));
    }
}
