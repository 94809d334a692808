/*
 * Event with one boolean isChange flag, set by its only constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * Description:改变拉取会员中心头部信息数据接口状态
 */
public class ChangeMemberHeadColorEvent {

    public boolean isChange;

    public ChangeMemberHeadColorEvent(boolean isChange) {
        this.isChange = isChange;
    }
}
