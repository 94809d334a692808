/*
 * Mutable playback record that AudioPlayerManager fills in and passes to its listeners.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

public class PlaybackInfo {

    public String title;
    public String url;
    public long duration;
    public long remainingSeconds;
    /**
     * Set by AudioPlayerManager: 1 for play, 2 on each progress tick, 4 for stop.
     */
    public int state;
}
