package com.alvalia.kt.ktandroid.event;

/**
 * Posted when a broadcast row is tapped: the item id and its row position.
 */
public class BroadCastClickEvent {

    public String id;
    public int position;

    public BroadCastClickEvent(String id, int position) {
        this.id = id;
        this.position = position;
    }
}
