package com.alvalia.kt.ktandroid.event;

/**
 * Command of the audiobook console bar, such as TYPE_DOWN or TYPE_EDIT.
 */
public class ConsoleControlEvent {

    public String type;

    public ConsoleControlEvent(String type) {
        this.type = type;
    }
}
