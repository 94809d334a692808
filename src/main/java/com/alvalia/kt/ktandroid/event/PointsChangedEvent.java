package com.alvalia.kt.ktandroid.event;

/**
 * Posted after the user's points have changed.
 */
public class PointsChangedEvent {
}
