/*
 * Declares hooks for playback start, pause, stop and release, plus binding a hosting BaseActivity.
 */
package com.alvalia.kt.ktandroid.music;

import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

/**
 * 播放器外部回调
 */

public interface MusicPlayerCallback {

    void onPlayStarted();

    void onPlayPaused();

    void onPlayStopped();

    void onRelease();

    void bindActivity(BaseActivity activity);
}
