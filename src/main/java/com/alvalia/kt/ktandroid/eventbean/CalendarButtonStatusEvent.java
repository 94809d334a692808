/*
 * Event carrying whether a button is hidden, in the public isButtonHide flag.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc :日历上拉事件
 */
public class CalendarButtonStatusEvent {

    public boolean isButtonHide;

    public CalendarButtonStatusEvent(boolean isButtonHide) {
        this.isButtonHide = isButtonHide;
    }
}
