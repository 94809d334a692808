package com.alvalia.kt.ktandroid.event;

/**
 * Posted after the bookshelf has changed; type tells which kind of item changed.
 */
public class BookShelfChangeEvent {

    public int type;

    public BookShelfChangeEvent(int type) {
        this.type = type;
    }
}
