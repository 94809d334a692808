package com.alvalia.kt.ktandroid.event;

/**
 * Asks a feed list to scroll to the video at position: channel or tag names the list that is meant.
 */
public class ChangeRecyclerPosEvent {

    public String channel;
    public String tag;
    public int position;
}
