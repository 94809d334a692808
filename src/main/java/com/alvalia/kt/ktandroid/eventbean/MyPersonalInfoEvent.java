package com.alvalia.kt.ktandroid.eventbean;

/**
 * 相关页面信息都有修改后发送此类事件
 */
public class MyPersonalInfoEvent {
}
