/*
 * Formats a playback position in milliseconds as a clock string, showing the hour field only when
 * it is non-zero.
 */
package com.evviro.player.tools;

import java.util.Locale;

/**
 * 播放时间的格式化
 */
public class TimeFormatter {

    /**
     * 毫秒转为"mm:ss"，超过一小时为"hh:mm:ss"，负数按0处理
     */
    public static String format(long millis) {
        // Integer division truncates, so 1999 ms shows as 00:01. Hours are not capped, so 100
        // hours shows as 100:00:00.
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
