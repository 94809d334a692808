package com.alvalia.kt.ktandroid.widget.vip;

/**
 * 跑马灯的每条消息
 */
public interface IMarqueeItem {
    /**
     * 获取跑马灯的消息
     *
     * @return 消息
     */
    CharSequence marqueeMessage();
}
