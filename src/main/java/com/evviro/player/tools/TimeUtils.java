/*
 * A millisecond time formatter that delegates to TimeFormatter.
 */
package com.evviro.player.tools;

/**
 * 播放时间的格式化，与TimeFormatter.format相同
 */
public class TimeUtils {

    public static String formatTime(long millis) {
        return TimeFormatter.format(millis);
    }
}
