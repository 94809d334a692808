package com.alvalia.kt.ktandroid.eventbean;

/**
 * 首页刷新会员事件
 */
public class RefreshMemberEvent {
}
