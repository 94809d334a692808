package com.alvalia.kt.ktandroid.event;

/**
 * Posted when the answer book has been answered to the end.
 */
public class AnswerBookOverEvent {
}
