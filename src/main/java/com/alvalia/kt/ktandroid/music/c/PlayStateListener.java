/*
 * Callback for playback events: item initialised, start, pause, stop with a state code, and
 * progress updates with state, position and durations.
 */
package com.alvalia.kt.ktandroid.music.c;

import com.alvalia.kt.ktandroid.music.model.MusicModel;

public interface PlayStateListener {
    void onPlayStoped(int musicState);

    void onInitMusic(MusicModel model);

    void onPlayStart();

    void onPlayPause();

    void onUpdateProgress(int state, long position, long duration, int totalDuration);
}
