package com.alvalia.kt.ktandroid.eventbean;

/**
 * 登出账号，清空一系列数据
 */
public class YMLogoutEvent {
}
