package com.alvalia.kt.ktandroid.event;

/**
 * Posted when a login started from a purchase has finished.
 */
public class LoginFinishEvent {
}
