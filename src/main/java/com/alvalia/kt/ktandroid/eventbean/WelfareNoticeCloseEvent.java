package com.alvalia.kt.ktandroid.eventbean;

/**
 * 功能描述：公益计划广播消息关闭消息
 */
public class WelfareNoticeCloseEvent {
}
