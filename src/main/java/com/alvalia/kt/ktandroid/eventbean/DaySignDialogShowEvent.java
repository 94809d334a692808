package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc :满足每日签到条件的事件
 */
public class DaySignDialogShowEvent {
}
