package com.alvalia.kt.ktandroid.event;

/**
 * Shows or hides the group-buy red dot of the mine page.
 */
public class GroupbuyDotEvent {

    public boolean visible;
}
