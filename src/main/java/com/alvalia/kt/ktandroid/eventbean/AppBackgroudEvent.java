package com.alvalia.kt.ktandroid.eventbean;

/**
 * 切换后台事件
 */
public class AppBackgroudEvent {
}
