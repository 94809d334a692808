package com.alvalia.kt.ktandroid.aui.yongmode;

/**
 * 关闭 {@link YongModeStatusActivity} 的事件
 */
public class YongModeOpenedEvent {
}
