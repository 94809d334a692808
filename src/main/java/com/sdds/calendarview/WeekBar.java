/*
 * Header bar above the pages: a horizontal LinearLayout whose hooks do nothing until a subclass
 * overrides them. CalendarView calls onWeekStartChange once at construction, and onDateSelected at
 * startup and on every selection. getViewIndexByCalendar lets a subclass find the label for a
 * date.
 */
package com.sdds.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 星期栏：子类放入 7 个星期标签
 */
public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * 选中日期变化
     *
     * @param weekStart 一周的第一天，1 为星期日
     */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    protected void onWeekStartChange(int weekStart) {
    }

    /**
     * 日期在星期栏中的下标，0 为一周的第一天
     */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        // Adding 7 keeps the difference non-negative before the modulus. For example, a Wednesday
        // (4) with a Sunday start (1) gives 3.
        return (c.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
    }
}
