package com.alvalia.kt.ktandroid.eventbean;

/**
 * 首页打卡傻瓜事件，用于在本次应用周期内通知首页刷新打卡红点
 * 因为每天只接受一次，所以无需进行数据的传递
 */
public class PunchTodayEvent {
}
