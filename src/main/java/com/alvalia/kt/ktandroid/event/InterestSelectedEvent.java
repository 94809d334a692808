package com.alvalia.kt.ktandroid.event;

/**
 * Posted when the interest onboarding has finished.
 */
public class InterestSelectedEvent {
}
