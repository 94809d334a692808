package com.alvalia.kt.ktandroid.event;

/**
 * Asks the home header to show the scan intro bubble.
 */
public class ScanIntroShowEvent {
}
