/*
 * Holds a single public flag, set once by the constructor.
 */
package com.alvalia.kt.ktandroid.music.event;

/**
 * 播放状态变化，playing为false表示已停止
 */
public class PlayStateEvent {

    public boolean playing;

    public PlayStateEvent(boolean playing) {
        this.playing = playing;
    }
}
