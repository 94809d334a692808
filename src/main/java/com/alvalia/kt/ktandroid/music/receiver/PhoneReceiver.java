/*
 * Turns headset and media-button key releases into the app's own play-control broadcasts. Hook,
 * play/pause, play and pause all map to one toggle action, next and previous map to their own
 * actions, and any other key is dropped.
 */
package com.alvalia.kt.ktandroid.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * 耳机线控按键，转成播放服务的远程控制广播
 */
public class PhoneReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key release is handled, so one press sends one command.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // The same toggle action is sent for the play key and for the pause key, so
                // whoever handles the toggle decides the result.
                action = "com.alvalia.kt.ktandroid.togglepause";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = "com.alvalia.kt.ktandroid.next";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = "com.alvalia.kt.ktandroid.previous";
                break;
            default:
                return;
        }
        // setPackage limits delivery to receivers inside this app's own package.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }
}
