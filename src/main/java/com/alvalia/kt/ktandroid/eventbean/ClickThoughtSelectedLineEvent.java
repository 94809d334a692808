/*
 * Event whose status names the action chosen on a selected line, as one of the five constants
 * numbered 1 to 5.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class ClickThoughtSelectedLineEvent {
    public static final int COPY_WRITE = 1;
    public static final int DRAW_LINE = 2;
    public static final int DELETE_LINE = 3;
    public static final int SHARE = 4;
    public static final int CLOSE_RELEASE = 5;
    public int status;

    public ClickThoughtSelectedLineEvent(int status) {
        this.status = status;
    }
}
