package com.alvalia.kt.ktandroid.event;

/**
 * Posted when the scan intro bubble's next button is tapped.
 */
public class ScanIntroNextEvent {
}
