package com.alvalia.kt.ktandroid.eventbean;

/**
 * 退出应用快速提醒事件
 */
public class LogoutFinishEvent {
}
