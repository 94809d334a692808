package com.alvalia.kt.ktandroid.eventbean;

/**
 * 青少年模式到期，所有后台页面发送此事件
 */
public class YmOverTimeEvent {
}
