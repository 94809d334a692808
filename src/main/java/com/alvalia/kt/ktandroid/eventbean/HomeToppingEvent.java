/*
 * Event carrying a list position; the empty constructor leaves position at 0.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * Description:首页列表置顶事件
 */
public class HomeToppingEvent {

    /**
     * 点击的课程位置
     */
    public int position;

    public HomeToppingEvent() {
    }

    public HomeToppingEvent(int position) {
        this.position = position;
    }
}
