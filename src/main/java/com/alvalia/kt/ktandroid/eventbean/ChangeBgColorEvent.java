/*
 * Event carrying a background colour as a string in bgColor.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc :改变背景色事件
 */
public class ChangeBgColorEvent {

    public String bgColor;

    public ChangeBgColorEvent(String bgColor) {
        this.bgColor = bgColor;
    }
}
