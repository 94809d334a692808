package com.alvalia.kt.ktandroid.event;

/**
 * Posted after the user's profile has changed.
 */
public class InfoUpdateEvent {
}
