/*
 * Immutable event holding one flag, fixed in the constructor and read through getChannelEnable.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 首页频道引导事件，channelEnable 为是否可以显示频道引导
 */
public class GuidChannelEvent {

    private boolean channelEnable;

    public GuidChannelEvent(boolean channelEnable) {
        this.channelEnable = channelEnable;
    }

    public boolean getChannelEnable() {
        return channelEnable;
    }
}
