package com.alvalia.kt.ktandroid.eventbean;

/**
 * 置顶成功之后发送置顶事件
 */
public class MemberToppingEvent {
}
