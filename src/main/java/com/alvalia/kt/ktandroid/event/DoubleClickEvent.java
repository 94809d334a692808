package com.alvalia.kt.ktandroid.event;

/**
 * Posted when the home tab is tapped again while it is shown.
 */
public class DoubleClickEvent {
}
