package com.alvalia.kt.ktandroid.eventbean;

/**
 * 已读日历的变化事件
 */
public class CalendarRefreshEventBean {
}
