package com.alvalia.kt.ktandroid.eventbean;

/**
 * 结束绑定页面的事件
 */
public class FinshBindActivityEvent {
}
