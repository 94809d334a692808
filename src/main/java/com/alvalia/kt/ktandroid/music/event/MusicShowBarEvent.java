/*
 * Holds a single public flag, passed straight through the constructor.
 */
package com.alvalia.kt.ktandroid.music.event;

/**
 * 请求显示播放条
 */
public class MusicShowBarEvent {

    public boolean show;

    public MusicShowBarEvent(boolean show) {
        this.show = show;
    }
}
