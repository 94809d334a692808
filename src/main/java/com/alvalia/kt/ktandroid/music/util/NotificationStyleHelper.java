/*
 * Version checks used for the playing notification's styling; each is true at or above its Android
 * API level and false below it.
 */
package com.alvalia.kt.ktandroid.music.util;

import android.os.Build;

/**
 * 播放通知的样式开关
 */
public class NotificationStyleHelper {

    /**
     * 7.0起系统在通知头部显示时间，播放通知不显示
     */
    public static boolean shouldHideWhen() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 8.0起前台服务的常驻通知支持着色
     */
    public static boolean shouldColorize() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
