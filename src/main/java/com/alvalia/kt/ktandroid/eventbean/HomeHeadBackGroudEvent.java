/*
 * Event carrying one int colour value for the header.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc : 改变状态栏和header颜色
 */

public class HomeHeadBackGroudEvent {

    public int color;

    public HomeHeadBackGroudEvent(int color) {
        this.color = color;
    }
}
