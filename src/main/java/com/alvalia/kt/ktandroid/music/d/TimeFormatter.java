/*
 * One formatter does the work; formatTime and formatDuration are aliases that return the same
 * text.
 */
package com.alvalia.kt.ktandroid.music.d;

import java.util.Locale;

/**
 * 播放时长的格式化，参数均为毫秒
 */
public class TimeFormatter {

    /**
     * "mm:ss"，一小时及以上为"hh:mm:ss"，负数按0处理
     */
    public static String format(long millis) {
        // Integer division truncates: 59,999 ms gives 59 s, shown as 00:59, and 3,725,000 ms gives
        // 01:02:05. Hours have no cap, so 100 hours prints as 100:00:00.
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String formatTime(long millis) {
        return format(millis);
    }

    public static String formatDuration(long millis) {
        return format(millis);
    }
}
