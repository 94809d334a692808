package com.alvalia.kt.ktandroid.event;

/**
 * Asks the open checkout pages to close.
 */
public class FinishEventI {
}
