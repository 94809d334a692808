/*
 * Opens the lock-screen player page when the screen turns off while the shared PlayService reports
 * playing. It reads the service through PlayServiceRef and does nothing when none is registered.
 */
package com.alvalia.kt.ktandroid.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.music.player.PlayService;
import com.alvalia.kt.ktandroid.music.player.PlayServiceRef;
import com.alvalia.kt.ktandroid.music.ui.LockMusicActivity;

/**
 * 锁屏时如果正在播放，打开锁屏播放页
 */
public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other broadcast delivered to this receiver is ignored.
        if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            return;
        }
        PlayService service = PlayServiceRef.getPlayService();
        if (service == null || !service.isPlaying()) {
            return;
        }
        AppLogger.logInfoAndSave(true, "LockScreenReceiver", "screen off while playing, show lock page");
        Intent lockIntent = new Intent(context, LockMusicActivity.class);
        // NEW_TASK is required to start an activity from a receiver's non-activity context, and
        // EXCLUDE_FROM_RECENTS keeps the page out of the recent-apps list.
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(lockIntent);
    }
}
