/*
 * Single callback with no arguments that signals completion.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

public interface SimpleCallback {

    public void onComplete();
}
