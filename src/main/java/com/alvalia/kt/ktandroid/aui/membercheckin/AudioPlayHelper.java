/*
 * Wraps one Android MediaPlayer so that at most one clip plays at a time, tagged with a list row
 * number. Each play call first tears down any current player through stop. Then start builds a
 * fresh player and prepares it asynchronously. Only the prepared callback starts playback, reports
 * status, URL and duration, and starts the progress loop on the main-thread handler. Completion,
 * player errors and setup exceptions all lead back into stop, which cancels the loop, releases the
 * player and reports the row as stopped.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.AppLogger;

/**
 * 打卡动态列表里的音频播放：同一时间只播一条，播放位置是列表中的行号。
 * 开始、停止、播完或出错时通过 PlayStatusListener 通知该行；开始时报告地址与总时长，播放中每秒报告进度。
 */
public class AudioPlayHelper {

    private static final String TAG = "AudioPlayHelper";

    public interface PlayStatusListener {
        void onPlayStatusChanged(int position, boolean playStatus);

        void onUrlChanged(int position, String url);

        /**
         * 总时长，毫秒
         */
        void onDurationChanged(int position, long duration);

        void onTitleChanged(int position, String title);

        /**
         * 已播放的毫秒数，播放中每秒一次
         */
        void onProgressChanged(int position, long progress);

        void onSizeChanged(int position, long downloadSize);

        void onLabelChanged(int position, String label);
    }

    private final Context context;
    /**
     * Bound to the main looper, so progress callbacks run on the main thread whichever thread
     * posted them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null whenever nothing is playing or preparing. Stop clears it before releasing, which is how
     * late callbacks from an old player are recognised.
     */
    private MediaPlayer player;
    private PlayStatusListener playStatusListener;
    private String url;
    /**
     * Row number carried by every listener callback; stop reports whatever value is held at the
     * moment it runs.
     */
    private int playingPosition;

    /**
     * Reposts itself every 1000 ms until stop removes it or the player field becomes null.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop if the player was stopped between two posts.
            if (player == null) {
                return;
            }
            if (playStatusListener != null) {
                playStatusListener.onProgressChanged(playingPosition, player.getCurrentPosition());
            }
            handler.postDelayed(this, 1000);
        }
    };

    public AudioPlayHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPlayStatusListener(PlayStatusListener listener) {
        this.playStatusListener = listener;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(int position) {
        this.playingPosition = position;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 播放 setUrl 给出的音频，并记为第 position 行
     */
    public void play(int position) {
        // Stopping first reports the previous row as stopped, before the new row number replaces
        // it.
        stop();
        playingPosition = position;
        start(url);
    }

    /**
     * 播放音频；行号由调用方随后用 setPlayingPosition 给出（开始播放的通知在准备好之后发出）
     */
    public void play(String url) {
        // playingPosition is not touched here, so the stop notification still uses the previous
        // row.
        stop();
        this.url = url;
        start(url);
    }

    private void start(String url) {
        // A null or empty URL only logs and returns, leaving player null, so no listener callback
        // fires.
        if (TextUtils.isEmpty(url)) {
            AppLogger.logError(TAG, "audio url is empty");
            return;
        }
        try {
            final MediaPlayer mediaPlayer = new MediaPlayer();
            // Stored before setup so that stop in the catch block can still release a partly
            // configured player.
            player = mediaPlayer;
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.setOnPreparedListener(mp -> {
                // Ignores a prepare that finishes after stop, or after a newer play replaced this
                // player. For example, play(2) followed quickly by play(5) leaves only the second
                // player able to start.
                if (player != mp) {
                    return;
                }
                mp.start();
                if (playStatusListener != null) {
                    playStatusListener.onPlayStatusChanged(playingPosition, true);
                    playStatusListener.onUrlChanged(playingPosition, url);
                    // The duration is read only once the player is prepared.
                    playStatusListener.onDurationChanged(playingPosition, mp.getDuration());
                }
                // The first progress report is immediate, then one follows every second.
                handler.post(progressRunnable);
            });
            mediaPlayer.setOnCompletionListener(mp -> stop());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                AppLogger.logError(TAG, "play error: " + what + ", " + extra);
                stop();
                // Returning true marks the error as handled, so the player does not also call the
                // completion listener.
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            AppLogger.logError(TAG, "play error: " + e.getMessage());
            stop();
        }
    }

    /**
     * 停止当前播放并通知正在播放的那一行；没有在播放时什么也不做
     */
    public void stop() {
        // Removed before the null check, so a loop still posted is cancelled even when no player
        // exists.
        handler.removeCallbacks(progressRunnable);
        if (player == null) {
            return;
        }
        MediaPlayer mediaPlayer = player;
        // Cleared before release so the prepared check and the progress loop see no current
        // player.
        player = null;
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // 尚未准备好时不能 stop，直接释放
        }
        mediaPlayer.release();
        if (playStatusListener != null) {
            playStatusListener.onPlayStatusChanged(playingPosition, false);
        }
    }

    /**
     * After this no callbacks reach the old listener; the helper can still play but reports
     * nothing until a listener is set again.
     */
    public void release() {
        stop();
        playStatusListener = null;
    }
}
