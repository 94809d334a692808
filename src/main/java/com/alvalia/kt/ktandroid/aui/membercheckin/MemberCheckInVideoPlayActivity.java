/*
 * Full-screen player for one video URL taken from the launch intent, built on a
 * MemberCheckInVideoPlayer view. onCreate registers the activity as the player's VideoListener,
 * sets the path and opens the video. onPrepared starts playback and begins a once-per-second
 * progress loop in progressHandler. The loop copies position and duration into a read-only seek
 * bar and two time labels and keeps the play button's selected state in step with the player.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MemberCheckInVideoPlayActivity extends BaseActivity implements MemberCheckInVideoPlayer.VideoListener {
    private MemberCheckInVideoPlayer playerView;
    private String videoUrl;
    private ImageView playButton;
    private TextView currentTimeView;
    private SeekBar seekBar;
    private TextView durationView;

    private static String EXTRA_URL = "TAG_URL";

    /**
     * Null or empty URLs are ignored. Starting an activity from the Application context needs
     * FLAG_ACTIVITY_NEW_TASK, while an activity context launches normally.
     */
    public static void launch(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, MemberCheckInVideoPlayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_check_in_video_play;
    }

    /**
     * Turns a count of seconds into mm:ss, or hh:mm:ss from one hour up; e.g. 125 gives 02:05 and
     * 3725 gives 01:02:05.
     */
    private void updateTimeText(TextView view, int time) {
        int hour = time / 3600;
        int minutes = time % 3600 / 60;
        int seconds = time % 60;
        String timeString;
        if (hour != 0) {
            timeString = String.format("%02d:%02d:%02d", hour, minutes, seconds);
        } else {
            timeString = String.format("%02d:%02d", minutes, seconds);
        }
        view.setText(timeString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        playerView = findViewById(R.id.player_view);
        playButton = findViewById(R.id.iv_play);
        currentTimeView = findViewById(R.id.tv_cur_time);
        seekBar = findViewById(R.id.player_seek);
        durationView = findViewById(R.id.tv_end_time);

        // The bar here only displays progress and has no change listener, so it is disabled
        // against dragging.
        seekBar.setEnabled(false);
        playerView.setVideoListener(this);
        if (getIntent() != null && getIntent().getStringExtra(EXTRA_URL) != null) {
            videoUrl = getIntent().getStringExtra(EXTRA_URL);
        }
        // With no URL extra no path is set, but openVideo is still called.
        if (videoUrl != null) {
            playerView.setPath(videoUrl);
        }

        // A failure to open the video shows a short toast and prints the stack trace; the screen
        // stays open.
        try {
            playerView.openVideo();
        } catch (IOException e) {
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Selected marks playing; it is set here right away and corrected by the progress
                // loop if the player changes state by itself.
                if (playerView.mediaPlayer.isPlaying()) {
                    playerView.mediaPlayer.pause();
                    playButton.setSelected(false);
                } else {
                    playerView.mediaPlayer.start();
                    playButton.setSelected(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Message 0 drives the progress loop: each tick re-posts itself a second later, but only while
     * the player view and its media player exist. Seek bar values stay in milliseconds and the
     * labels in whole seconds. Max and progress change only when the duration is positive, so an
     * unknown duration leaves the bar untouched.
     */
    Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (playerView != null && playerView.mediaPlayer != null) {
                    if (playerView.mediaPlayer.getDuration() > 0) {
                        seekBar.setMax((int) (playerView.mediaPlayer.getDuration()));
                        seekBar.setProgress((int) (playerView.mediaPlayer.getCurrentPosition()));
                    }
                    updateTimeText(currentTimeView, (int) playerView.mediaPlayer.getCurrentPosition() / 1000);
                    updateTimeText(durationView, (int) playerView.mediaPlayer.getDuration() / 1000);

                    progressHandler.sendEmptyMessageDelayed(0, 1000);
                    // Resyncs the button with the real playing state, e.g. after playback pauses
                    // or ends without a tap.
                    if (playButton.isSelected() != playerView.mediaPlayer.isPlaying()) {
                        playButton.setSelected(playerView.mediaPlayer.isPlaying());
                    }
                }
            }
        }
    };

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

    }

    /**
     * Playback starts once the player reports it is prepared, and the first progress tick follows
     * one second later.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        playerView.start();
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.release();
        }

    }
}
