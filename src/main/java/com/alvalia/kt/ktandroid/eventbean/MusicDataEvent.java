/*
 * Event wrapping a single MusicModel reference, which the constructor stores as given, not copied.
 */
package com.alvalia.kt.ktandroid.eventbean;

import com.alvalia.kt.ktandroid.music.model.MusicModel;

public class MusicDataEvent {
    public MusicModel musicModel;

    public MusicDataEvent(MusicModel musicModel) {
        this.musicModel = musicModel;

    }
}
