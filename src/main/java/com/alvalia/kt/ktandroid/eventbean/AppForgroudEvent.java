package com.alvalia.kt.ktandroid.eventbean;

/**
 * 切换前台事件
 */
public class AppForgroudEvent {
}
