package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc :发送给头部刷新事件给tab
 */
public class HomeRefreshEvent {
}
