/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class MusicListChangedEvent {
}
