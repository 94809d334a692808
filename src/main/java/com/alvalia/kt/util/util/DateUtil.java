/*
 * Formats and parses dates with a new SimpleDateFormat in the default locale and time zone on each
 * call, and maps a time to a Chinese weekday name.
 */
package com.alvalia.kt.util.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    protected DateUtil() {
    }

    /**
     * 今天的日期，例如 2020-03-08
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 为毫秒；格式不对时返回 0
     */
    public static long parseMillis(String dateTime) {
        // A null string makes parse throw NullPointerException, which is caught with
        // ParseException so both cases yield 0.
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime);
            return date == null ? 0 : date.getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 星期几，例如 星期一
     */
    public static String getWeekDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // WEEK_DAYS; e.g. a Monday gives 2 - 1 = 1, 星期一.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatDate(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}
