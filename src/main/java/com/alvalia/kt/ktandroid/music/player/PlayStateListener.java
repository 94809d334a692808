/*
 * Callbacks a player reports to: play and pause transitions, the track being set up, and ongoing
 * values for progress, position, duration and buffering, so implementers receive updates instead
 * of polling.
 */
package com.alvalia.kt.ktandroid.music.player;

import com.alvalia.kt.ktandroid.music.model.MusicModel;

/**
 * 播放状态与进度的回调，由MusicPlayerManager在主线程分发
 */
public interface PlayStateListener {

    void onPlayStart();

    void onPlayPause();

    void onInitMusic(MusicModel musicModel);

    /**
     * 播放进度百分比，0-100
     */
    void onUpdatePlayProgress(int progress);

    /**
     * 当前播放位置，毫秒
     */
    void onUpdatePlayPosition(long position);

    /**
     * 音频总时长，毫秒
     */
    void onUpdateAudioDuration(long duration);

    /**
     * 缓冲百分比，0-100
     */
    void onUpdateBufferProgress(int bufferProgress);
}
