package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc : 更改音频列表按钮状态事件
 */
public class ListenListDetailEvent{
}
