/*
 * Two public string fields with getters; both are null until set.
 */
package com.alvalia.kt.ktandroid.model.audiobook;

/**
 * 有声书（及识点号）列表的一个频道
 */
public class ChannelInfo {

    public String channelId;
    public String title;

    public String getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }
}
