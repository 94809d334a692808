package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc :加入打卡事件
 */
public class JoinPunchEvent {
}
