/*
 * View-side copy of the check-in calendar data, built by
 * MemberCalendarInfoResult.transResult2CalendarBean. When the reply has an information object,
 * that builder always attaches non-null calendarInfo, topicInfo and todayFeed objects, so readers
 * need no null checks on them. When the reply lacks information, the builder returns a default
 * bean in which all three are still null, nowTime and rewardAmount are 0 and haveTodayFeed is
 * false. The class itself has only getters and setters and no logic tying the fields together.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

public class MemberCalendarInfoBean {

    private long nowTime;
    private boolean haveTopic;
    private CalendarInfoBean calendarInfo;
    private TopicInfoBean topicInfo;
    private int rewardAmount;
    private boolean haveTodayFeed = false;
    /**
     * When the reply had no todayFeed, the builder stores a blank MemberCheckInEventBean here
     * instead of null; its isEmptyItem() then returns true.
     */
    private MemberCheckInEventBean todayFeed;

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public boolean isHaveTopic() {
        return haveTopic;
    }

    public void setHaveTopic(boolean haveTopic) {
        this.haveTopic = haveTopic;
    }

    public CalendarInfoBean getCalendarInfo() {
        return calendarInfo;
    }

    public void setCalendarInfo(CalendarInfoBean calendarInfo) {
        this.calendarInfo = calendarInfo;
    }

    public TopicInfoBean getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfoBean topicInfo) {
        this.topicInfo = topicInfo;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public boolean isHaveTodayFeed() {
        return haveTodayFeed;
    }

    public void setHaveTodayFeed(boolean haveTodayFeed) {
        this.haveTodayFeed = haveTodayFeed;
    }

    public MemberCheckInEventBean getTodayFeed() {
        return todayFeed;
    }

    public void setTodayFeed(MemberCheckInEventBean todayFeed) {
        this.todayFeed = todayFeed;
    }

    /**
     * Calendar range and punch-day counts copied one by one from the reply's CalendarInfoBean; all
     * four stay 0 when the reply has none.
     */
    public static class CalendarInfoBean {

        private long beginTime;
        private long endTime;
        private long punchedDays;
        private long unPunchedDays;

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getPunchedDays() {
            return punchedDays;
        }

        public void setPunchedDays(long punchedDays) {
            this.punchedDays = punchedDays;
        }

        public long getUnPunchedDays() {
            return unPunchedDays;
        }

        public void setUnPunchedDays(long unPunchedDays) {
            this.unPunchedDays = unPunchedDays;
        }
    }

    public static class TopicInfoBean {

        private int days;
        /**
         * Starts as "" so a TopicInfoBean built without reply data has a non-null title; setTitle
         * can still store null if the reply's title is null.
         */
        private String title = "";

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
