package com.alvalia.kt.ktandroid.event;

/**
 * Asks the course channel container to move on to the next channel.
 */
public class NextChannelEvent {
}
