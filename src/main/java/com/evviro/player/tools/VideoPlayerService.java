/*
 * Keeps one shared IMediaPlayer in a static field so it survives outside any single screen. The
 * Service itself only provides a started component and refuses binding.
 */
package com.evviro.player.tools;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerService extends Service {

    public static Intent createIntent(Context context){
        return new Intent(context, VideoPlayerService.class);
    }

    public static void  start(Context context){
        context.startService(createIntent(context));
    }

    private static IMediaPlayer player;
    public static void setPlayer(IMediaPlayer iPlayer){
        // Passing a different player stops the old one if it is playing and releases it. Passing
        // the same instance, or the first player, keeps it untouched.
        if (player != null && player != iPlayer){
            if (player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
        }

        player = iPlayer;
    }

    public static IMediaPlayer getPlayer(){
        return player;
    }

    public static boolean isPlaying(){
        return player != null && player.isPlaying();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

}
