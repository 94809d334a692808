/*
 * Event carrying whether a red dot should show, in isShow.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * Description:课程是否更新红点的显示事件
 */
public class DiscoverRedDotEvent {

    public boolean isShow;

    public DiscoverRedDotEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
