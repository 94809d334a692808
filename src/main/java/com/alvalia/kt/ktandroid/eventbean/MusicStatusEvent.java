package com.alvalia.kt.ktandroid.eventbean;

/**
 * isPlaying is a snapshot taken at posting time, not a live state.
 */
public class MusicStatusEvent {
    public boolean isPlaying;

    public MusicStatusEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;

    }
}
