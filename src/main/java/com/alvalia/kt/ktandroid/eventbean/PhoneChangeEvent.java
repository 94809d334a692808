package com.alvalia.kt.ktandroid.eventbean;

/**
 * 更换手机号成功后发送事件，通知 刷新个人信息页
 */
public class PhoneChangeEvent {
}
