package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc : 两次点击选项卡事件
 */
public class DoubleClickRefreshEvent{
}
