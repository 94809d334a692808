/*
 * Classifies a playback address as local or remote from its scheme prefix alone, without touching
 * the file system.
 */
package com.evviro.player.tools;

import android.text.TextUtils;

/**
 * 播放地址的判断
 */
public class PathUtils {

    /**
     * 没有网络协议头（http、https、rtmp等）的地址，或者file://、content://开头的地址视为本地文件
     */
    public static boolean isLocalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase();
        if (lower.startsWith("file://") || lower.startsWith("content://") || lower.startsWith("/")) {
            return true;
        }
        return !lower.contains("://");
    }
}
