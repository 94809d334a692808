/*
 * Formats second-based durations through TimeFormatUtil, formats millisecond timestamps as local
 * date-time text, and compares two timestamps by calendar day in the default time zone.
 */
package com.alvalia.kt.corelibrary.util;

import com.alvalia.kt.util.util.TimeFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时长与日期：时长单位为秒，时间戳单位为毫秒
 */
public class DurationFormatUtils {

    protected DurationFormatUtils() {
    }

    /**
     * 音频时长，例如 75 秒为 01:15，3725 秒为 01:02:05
     */
    public static String formatDuration(long seconds) {
        return TimeFormatUtil.formatTime(seconds);
    }

    /**
     * 例如 2020-03-08 14:05:09
     */
    public static String formatDateTime(long millis) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 两个时间戳是否是同一天（本地时区）
     */
    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        // Year and day of year must both match, so 23:59 on one day and 00:01 on the next give
        // false.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
