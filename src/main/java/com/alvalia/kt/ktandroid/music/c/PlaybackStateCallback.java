/*
 * Callback with two argument-free notifications, a primary and a secondary state.
 */
package com.alvalia.kt.ktandroid.music.c;

public interface PlaybackStateCallback {
    void onStatePrimary();

    void onStateSecondary();
}
