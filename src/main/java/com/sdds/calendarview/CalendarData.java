/*
 * Process-wide singleton that keeps a begin, end and current time both as epoch milliseconds and
 * as year, month (1-based) and day split in the default time zone. transTime is the only method
 * that fills these fields, so the split values stay zero until it is first called. All fields are
 * public and can also be written directly, including selectBeginMills and selectEndMills, which
 * transTime leaves untouched.
 */
package com.sdds.calendarview;

/**
 * 当前打卡日历的时间范围，供日历页与自定义日视图共用
 */
public final class CalendarData {

    private static final CalendarData INSTANCE = new CalendarData();

    public long beginMills;
    public long endMills;
    public long nowMills;
    public long selectBeginMills;
    public long selectEndMills;
    public int beginYear;
    public int beginMonth;
    public int beginDay;
    public int endYear;
    public int endMonth;
    public int endDay;
    public int nowYear;
    public int nowMonth;
    public int nowDay;

    private CalendarData() {
    }

    public static CalendarData getInstance() {
        return INSTANCE;
    }

    /**
     * 记录开始、结束和当前时间，并拆成年月日（月份从 1 开始）
     */
    public void transTime(long begin, long end, long now) {
        beginMills = begin;
        endMills = end;
        nowMills = now;
        // One java.util.Calendar is reused for all three instants. Each setTimeInMillis replaces
        // the previous instant before its fields are read.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(begin);
        beginYear = c.get(java.util.Calendar.YEAR);
        beginMonth = c.get(java.util.Calendar.MONTH) + 1;
        beginDay = c.get(java.util.Calendar.DAY_OF_MONTH);
        c.setTimeInMillis(end);
        endYear = c.get(java.util.Calendar.YEAR);
        endMonth = c.get(java.util.Calendar.MONTH) + 1;
        endDay = c.get(java.util.Calendar.DAY_OF_MONTH);
        c.setTimeInMillis(now);
        nowYear = c.get(java.util.Calendar.YEAR);
        nowMonth = c.get(java.util.Calendar.MONTH) + 1;
        nowDay = c.get(java.util.Calendar.DAY_OF_MONTH);
    }
}
