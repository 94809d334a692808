package com.alvalia.kt.ktandroid.eventbean;

/**
 * 移除头部打卡布局之后，发送刷新社群动态通知
 */
public class MemberPunchRefreshEvent {
}
