/*
 * A FrameLayout hosting its own full-size SurfaceView and one IjkMediaPlayer. setPath and
 * setVideoListener must come before openVideo. openVideo releases any old player, registers the
 * listener for all seven event types, sets the data source and prepares asynchronously; starting
 * is left to the caller through start. Surface and player can appear in either order: openVideo
 * attaches an existing surface, and surfaceCreated attaches a new surface to an existing player,
 * while surfaceDestroyed detaches it.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 打卡视频播放视图：在自带的 SurfaceView 上播放 setPath 给出的地址，播放器事件交给 VideoListener。
 */
public class MemberCheckInVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * One object receives every player event; openVideo registers it for each of them.
     */
    public interface VideoListener extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
            IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
    }

    /**
     * Null before openVideo and after release.
     */
    public IMediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    /**
     * Null until the surface exists, and null again once it is destroyed.
     */
    private SurfaceHolder surfaceHolder;
    private VideoListener videoListener;
    private String path;

    public MemberCheckInVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public MemberCheckInVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MemberCheckInVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        surfaceView = new SurfaceView(context);
        // Listens to the surface lifecycle so the display can be attached whenever it becomes
        // ready.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 新建播放器并异步准备；准备好后由 VideoListener.onPrepared 决定何时开始
     */
    public void openVideo() throws IOException {
        // Keeps a single player; calling openVideo again starts over from scratch.
        release();
        IjkMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        // A listener set after this call is only picked up by the next openVideo.
        if (videoListener != null) {
            player.setOnPreparedListener(videoListener);
            player.setOnCompletionListener(videoListener);
            player.setOnBufferingUpdateListener(videoListener);
            player.setOnSeekCompleteListener(videoListener);
            player.setOnVideoSizeChangedListener(videoListener);
            player.setOnErrorListener(videoListener);
            player.setOnInfoListener(videoListener);
        }
        player.setScreenOnWhilePlaying(true);
        // Can throw IOException out of openVideo; the player stays in mediaPlayer, so release can
        // still clear it.
        player.setDataSource(path);
        // If the surface is not ready yet, surfaceCreated attaches it later.
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        player.prepareAsync();
    }

    public void start() {
        // Does nothing before openVideo or after release.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            // The player is reset, then released, and the field is nulled so start and the surface
            // callbacks skip it afterwards.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // Detaches the surface so the player stops drawing to one that no longer exists.
            mediaPlayer.setDisplay(null);
        }
    }
}
