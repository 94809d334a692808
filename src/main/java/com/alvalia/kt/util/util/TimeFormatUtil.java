/*
 * Turns second counts into clock-style, worded and two-digit countdown text, and millisecond
 * timestamps into dates, whole-day counts and a same-day check. Each method is static and
 * stateless, so there is no call order to keep. Every seconds-based method first clamps negative
 * input to 0.
 */
package com.alvalia.kt.util.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时长与日期格式化。Durations are in seconds, dates in milliseconds.
 */
public final class TimeFormatUtil {

    /**
     * 86,400,000 ms. It is a fixed length, so it ignores daylight-saving shifts.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private TimeFormatUtil() {
    }

    /**
     * 播放进度样式：不足一小时为 mm:ss，例如 75 秒为 01:15；一小时以上为 HH:mm:ss。
     * Negative values count as 0.
     */
    public static String formatTime(long seconds) {
        // The clamp makes -5 format as 00:00 rather than produce negative fields.
        long s = Math.max(0, seconds);
        long hours = s / 3600;
        long minutes = (s % 3600) / 60;
        long secs = s % 60;
        // Hours appear only from 3600 seconds up, so 3599 gives 59:59 and 3600 gives 01:00:00. The
        // hour field is not capped: 360000 seconds gives 100:00:00.
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * 文字时长：不足一分钟为“N秒”，不足一小时为“N分钟”，否则“H小时M分钟”，例如 3720 秒为“1小时2分钟”
     */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        if (s < 60) {
            return s + "秒";
        }
        if (s < 3600) {
            return (s / 60) + "分钟";
        }
        // Leftover seconds are dropped. For example, 7265 seconds gives 2 hours and 65 % 60...
        // that is (7265 % 3600) / 60 = 1, so "2小时1分钟". An exact hour still shows its minutes, as
        // in "1小时0分钟".
        return (s / 3600) + "小时" + ((s % 3600) / 60) + "分钟";
    }

    /**
     * Plain alias of formatDuration, with the same text and the same clamping.
     */
    public static String format(long seconds) {
        return formatDuration(seconds);
    }

    /**
     * 日期，例如 2020.03.08
     */
    public static String formatDate(long millis) {
        // Each call builds a fresh formatter, so no formatter instance is shared between threads.
        // The date uses the device's default time zone.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 整天数，不足一天的部分舍去
     */
    public static long millisToDays(long millis) {
        // Integer division truncates toward zero, so 1.5 days of millis gives 1, and a negative
        // value under one day gives 0.
        return millis / DAY_MILLIS;
    }

    /**
     * 时间戳是否落在今天（本地时区）
     */
    public static boolean isToday(long millis) {
        // Both calendars use the default time zone and locale. A timestamp counts as today when
        // its year and day-of-year match the current moment's.
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 倒计时的时、分、秒，各两位，例如 3725 秒为 01、02、05
     */
    public static String formatHours(long seconds) {
        // Hours are not wrapped into days, so 100 hours prints as "100".
        return twoDigits(Math.max(0, seconds) / 3600);
    }

    public static String formatMinutes(long seconds) {
        return twoDigits((Math.max(0, seconds) % 3600) / 60);
    }

    public static String formatSeconds(long seconds) {
        return twoDigits(Math.max(0, seconds) % 60);
    }

    private static String twoDigits(long value) {
        // Only single-digit values are padded, so 7 gives "07" while 123 stays "123".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
