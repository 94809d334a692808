/*
 * Carries the new MusicModel in a public mutable field set by the constructor.
 */
package com.alvalia.kt.ktandroid.music.event;

import com.alvalia.kt.ktandroid.music.model.MusicModel;

/**
 * 当前播放的音频发生变化
 */
public class MusicChangeEvent {

    public MusicModel music;

    public MusicChangeEvent(MusicModel music) {
        this.music = music;
    }
}
