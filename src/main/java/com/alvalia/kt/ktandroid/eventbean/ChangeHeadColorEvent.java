/*
 * Event with one boolean isChange flag, set by its only constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc :改变页面图标颜色事件
 */
public class ChangeHeadColorEvent {

    public boolean isChange;

    public ChangeHeadColorEvent(boolean isChange) {
        this.isChange = isChange;
    }
}
