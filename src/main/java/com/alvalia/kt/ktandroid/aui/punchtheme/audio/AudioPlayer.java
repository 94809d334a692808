/*
 * Plays one audio file at a time through a MediaPlayer that is created per call and released when
 * playback ends, fails or is stopped. play() tears down any earlier player first. The optional
 * PlayCallback receives 0 on normal completion, or MediaPlayer's error code on a playback error.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.audio;

import android.media.MediaPlayer;

import com.alvalia.kt.corelibrary.util.AppLogger;

/**
 * 音频播放器
 */

public class AudioPlayer {
    private MediaPlayer player;
    private PlayCallback callback;

    public void play(String audioFile){
        AppLogger.logInfo("AudioPlayer","play audio file:"+audioFile);
        // Releases any earlier player, so starting a new file cuts off the old one instead of
        // playing both at once.
        stop();

        try {
            player = new MediaPlayer();
            player.setLooping(false);
            player.setDataSource(audioFile);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing here makes isPlaying() return false and turns a later stop() into
                    // a no-op.
                    stop();
                    dispatchCallback(0);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    AppLogger.logDebug("AudioPlayer","Play local sound onError: "+what+", "+extra);
                    stop();
                    dispatchCallback(what);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and the callback fires only once, with the error
                    // code.
                    return true;
                }
            });
            // prepare() is synchronous and blocks the calling thread. If setup fails here, the
            // player is released and the error logged, but no callback is sent.
            player.prepare();
            player.start();
        }catch (Exception error){
            AppLogger.logError("AudioPlayer","playAudioFile err:"+error.getMessage());
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    public void stop(){
        try {
            if(player != null){
                player.stop();
                player.release();
                player = null;
            }
        }catch (Exception error)
        {
            AppLogger.logError("AudioPlayer","exp is:"+error.getMessage());
        }
    }

    public boolean isPlaying(){
        return player != null && player.isPlaying();
    }

    private void dispatchCallback(int event){
        if (callback != null){
            callback.onEvent(event);
        }
    }

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public interface PlayCallback{
        /**
         * Receives 0 when playback finishes and MediaPlayer's what code when it fails.
         */
        void onEvent(int errorCode);
    }
}
