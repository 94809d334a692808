package com.alvalia.kt.ktandroid.event;

/**
 * Carries the hot search word shown in the home header.
 */
public class HotWordEvent {

    public String word;
}
