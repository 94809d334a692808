package com.alvalia.kt.ktandroid.eventbean;

/**
 * 发送拉取黑名单信息的事件
 */
public class BlackInfoEvent {
}
