/*
 * One-method callback that an implementer registers to react when the scheduled stop time arrives.
 */
package com.alvalia.kt.ktandroid.music.player;

/**
 * 定时关闭时间到达的回调
 */
public interface TimesUpListener {

    void onTimesUp();
}
