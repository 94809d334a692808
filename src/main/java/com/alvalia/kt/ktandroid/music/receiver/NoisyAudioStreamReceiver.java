/*
 * Pauses playback on any broadcast it receives, whatever the intent's action. It looks up the
 * shared PlayService through PlayServiceRef and calls pause on it.
 */
package com.alvalia.kt.ktandroid.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.ktandroid.music.player.PlayService;
import com.alvalia.kt.ktandroid.music.player.PlayServiceRef;

/**
 * 收到广播时暂停当前播放
 */
public class NoisyAudioStreamReceiver extends BroadcastReceiver {
    private String logTag = "NoisyAudioStreamReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.v(logTag, "onReceive in");
        PlayService service = PlayServiceRef.getPlayService();
        // PlayServiceRef can return null, and then the broadcast is only logged and nothing is
        // paused.
        if (service != null) {
            service.pause();
            Logger.d(logTag, "onReceive service != null  service.pause()");
        }
    }
}
