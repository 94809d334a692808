/*
 * Reads facts about the installed app through the context kept by AppContextHolder, so
 * AppContextHolder.init must run first. Before that the context is null, and getVersionCode and
 * getAppName throw NullPointerException. Only getVersionCode goes through the lazily created
 * singleton; the other queries are static.
 */
package com.alvalia.kt.util.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用信息：名称、版本号、是否在前台
 */
public final class AppInfo {

    private static AppInfo instance;

    private AppInfo() {
    }

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    /**
     * 安装包的 versionCode；读取失败时为 0
     */
    public long getVersionCode() {
        Context context = AppContextHolder.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long code also includes the major version bits; older releases only
            // have the int field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 应用在桌面上显示的名称
     */
    public static String getAppName() {
        Context context = AppContextHolder.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }

    /**
     * 至少有一个 Activity 处于 started 状态
     */
    public static boolean isAppForeground() {
        return TopActivityHolder.hasStartedActivity();
    }
}
