/*
 * Both methods pass straight through to TimeFormatter.format, so for the same millisecond value
 * they give identical strings.
 */
package com.alvalia.kt.ktandroid.music.utils;

import com.alvalia.kt.ktandroid.music.d.TimeFormatter;

/**
 * 音频时长的格式化（毫秒），与TimeFormatter相同
 */
public class DurationFormatter {

    public static String format(long millis) {
        return TimeFormatter.format(millis);
    }

    public static String formatMusicDuration(long millis) {
        return TimeFormatter.format(millis);
    }
}
