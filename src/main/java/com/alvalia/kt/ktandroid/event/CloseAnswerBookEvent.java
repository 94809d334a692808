package com.alvalia.kt.ktandroid.event;

/**
 * Asks the home page to close the answer book entry.
 */
public class CloseAnswerBookEvent {
}
