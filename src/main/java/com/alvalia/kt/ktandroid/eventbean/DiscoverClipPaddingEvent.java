/*
 * Event carrying a clip padding int through a getter and setter; a new instance holds 0 until it
 * is set.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * Description: 改变课程滚动距离
 */
public class DiscoverClipPaddingEvent {

    /**
     * 滚动距离
     */
    private int clipPadding;

    public int getClipPadding() {
        return clipPadding;
    }

    public void setClipPadding(int clipPadding) {
        this.clipPadding = clipPadding;
    }
}
