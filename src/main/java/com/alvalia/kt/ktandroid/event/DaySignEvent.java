package com.alvalia.kt.ktandroid.event;

/**
 * Posted when the day-sign entry on the home header is tapped.
 */
public class DaySignEvent {
}
