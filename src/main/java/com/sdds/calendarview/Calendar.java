/*
 * Holds one calendar day as plain year, month and day fields, plus two flags that page code sets,
 * an optional mark text and colour, and a list of Scheme entries that is created when first
 * needed. isSameDay and toString use only the three date fields. Two days with different flags or
 * marks therefore still match, and they share the same yyyyMMdd key.
 */
package com.sdds.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 日历中的一天（月份从 1 开始），可带标记文字和颜色。
 * toString gives yyyyMMdd, the key used by CalendarView.setSchemeDate.
 */
public class Calendar implements Serializable {

    /**
     * 一天上的一个标记
     */
    public static class Scheme implements Serializable {
    }

    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    private String scheme;
    private int schemeColor;
    /**
     * Stays null until the first addScheme call creates the list.
     */
    private List<Scheme> schemes;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * 是否属于正在显示的月份（月视图中前后月份补位的日子为 false）
     */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /**
     * Package-private. MonthView.setup sets it for each grid cell, and WeekView.setup sets it to
     * true for every day.
     */
    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    /**
     * 是否是今天
     */
    public boolean isCurrentDay() {
        return currentDay;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void addScheme(Scheme item) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(item);
    }

    /**
     * 当天零点（本地时区）的毫秒数
     */
    public long getTimeInMillis() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // clear drops the current time of day, so the result is local midnight. The month is
        // shifted to java.util.Calendar's zero-based field, so 2024-03-05 sets (2024, 2, 5).
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    boolean isSameDay(Calendar other) {
        // Equality on the date alone: a day built by scrollToCalendar matches a grid cell built by
        // toCalendar even though their flags differ. A null argument gives false.
        return other != null && other.year == year && other.month == month && other.day == day;
    }

    @Override
    public String toString() {
        // Pads month and day to two digits, so 2024, 3, 5 gives 20240305. Callers of setSchemeDate
        // must use this exact form as their map keys.
        return year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
    }
}
