/*
 * Holds the process-wide debug switch that isDebug reports, and logs a debug message once the apk
 * install screen has been opened.
 */
package com.allenliu.versionchecklib.core;

import com.allenliu.versionchecklib.utils.Logger;

/**
 * 版本检查的全局状态
 */
public final class CheckerCore {

    /**
     * 为 true 时 Logger 输出调试日志
     */
    private static boolean debug = false;

    /**
     * Private so the class is used only through its static members.
     */
    private CheckerCore() {
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * 安装界面已经打开
     */
    public static void onInstallStarted() {
        Logger.debug("install apk started");
    }
}
