package com.alvalia.kt.ktandroid.eventbean;

/**
 * 主页统计信息变更
 */
public class UserGiftEvent {
}
