package com.alvalia.kt.ktandroid.eventbean;

/**
 * 打开应用自动弹出签到阅读提示框提醒事件
 */
public class ShowDaySignPopEvent {
}
