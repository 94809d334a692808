/*
 * Holds a punch calendar: the server's current time, and one ListBean per day with a date string
 * and whether that day was punched. Nothing ties nowTime to the dates, so deciding which entry is
 * today is left to the caller.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import java.util.List;

/**
 * desc: 打卡日历，由 MemberPunchCalendarResult.transResult2CalendarBean 生成
 */
public class MemberPunchCalendarBean {

    private long nowTime;
    /**
     * Starts null and is stored by reference through setList, so check it before iterating.
     */
    private List<ListBean> list;

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 日历中的一天
     */
    public static class ListBean {

        /**
         * Text in whatever format the server sends; it is not parsed here.
         */
        private String date;
        private boolean havePunched;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isHavePunched() {
            return havePunched;
        }

        public void setHavePunched(boolean havePunched) {
            this.havePunched = havePunched;
        }
    }
}
