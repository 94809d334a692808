/*
 * MusicPlayerManager calls these two methods for the controller's two playback-state signals.
 */
package com.alvalia.kt.ktandroid.music.player;

/**
 * 缓冲开始与结束的回调
 */
public interface BufferingListener {

    void onBuffering();

    void bufferingIsOver();
}
