package com.alvalia.kt.ktandroid.eventbean;

/**
 * Description:跳转到搜索页面听书的选项卡事件
 */
public class JumpSearchAudioBookTabEvent {
}
