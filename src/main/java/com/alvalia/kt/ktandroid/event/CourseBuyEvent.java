package com.alvalia.kt.ktandroid.event;

/**
 * Posted after a course has been bought; the checkout pages close on it.
 */
public class CourseBuyEvent {
}
