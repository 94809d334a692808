/*
 * Callback with two argument-free actions, one primary and one secondary.
 */
package com.alvalia.kt.ktandroid.music.c;

public interface PlaybackControlCallback {
    void onPrimaryAction();

    void onSecondaryAction();
}
