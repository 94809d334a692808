package com.alvalia.kt.ktandroid.event;

/**
 * Switches the ranking page to a rank tab and time tab.
 */
public class RankSwitchEvent {

    public int rankType;
    public int timeType;
}
