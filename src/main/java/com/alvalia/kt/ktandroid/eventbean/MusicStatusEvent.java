/*
 * Event whose constructor sets only isPlaying; articleId stays null unless assigned afterwards.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class MusicStatusEvent {
    public boolean isPlaying;
    public String articleId;    //状态变化时正在播放的音频

    public MusicStatusEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;

    }
}
