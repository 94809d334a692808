/*
 * Marker event with no fields and only the default constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class WXShareEvent {
}
