package com.alvalia.kt.ktandroid.event;

/**
 * Posted after a course purchase so that the purchased list reloads.
 */
public class BuyEvent {
}
