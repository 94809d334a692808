/*
 * Full-screen player for one video URL from the launch intent, built on IjkVideoView. onCreate
 * configures the view, sets the URI and calls start. infoListener passes every player info code to
 * handlePlayerStatus, where code 333 schedules the once-per-second progress loop in
 * progressHandler. Each tick copies position and duration to the seek bar and time labels and
 * resyncs the play button. The seek bar is interactive here: releasing it seeks the video to the
 * bar's progress in milliseconds.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.evviro.player.playerview.IjkVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 打卡视频播放页
 */
public class MemberCheckInVideoPlayActivityNew extends BaseActivity {
    private IjkVideoView videoView;
    private String videoUrl;
    private ImageView playButton;
    private TextView currentTimeView;
    private SeekBar seekBar;
    private TextView durationView;

    private static String EXTRA_URL = "TAG_URL";

    /**
     * Null or empty URLs are ignored; an Application context needs FLAG_ACTIVITY_NEW_TASK to start
     * an activity.
     */
    public static void launch(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, MemberCheckInVideoPlayActivityNew.class);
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
        return R.layout.activity_member_check_in_video_play_new;
    }

    /**
     * E.g. 125 seconds shows as 02:05 and 3725 seconds as 01:02:05.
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

        videoView = findViewById(R.id.player_view);
        playButton = findViewById(R.id.iv_play);
        currentTimeView = findViewById(R.id.tv_cur_time);
        seekBar = findViewById(R.id.player_seek);
        durationView = findViewById(R.id.tv_end_time);

        // Both listeners are attached before the URI is set and start is called, so info codes
        // from the start of playback reach handlePlayerStatus.
        seekBar.setOnSeekBarChangeListener(seekListener);
        videoView.setOnInfoListener(infoListener);

        videoView.setAspectRatio(0);
        videoView.setRender(2);

        if (getIntent() != null && getIntent().getStringExtra(EXTRA_URL) != null) {
            videoUrl = getIntent().getStringExtra(EXTRA_URL);
        }

        if (videoUrl != null) {
            videoView.setVideoURI(Uri.parse(videoUrl));
        }
        // start is called even when no URL extra was given.
        videoView.start();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps before a media player exists are still tracked but do nothing else. Pause
                // and start failures are caught and logged, so a tap cannot crash the screen.
                if (videoView.getMediaPlayer() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                try {
                    if (videoView.getMediaPlayer().isPlaying()) {
                        videoView.getMediaPlayer().pause();
                        playButton.setSelected(false);
                    } else {
                        videoView.getMediaPlayer().start();
                        playButton.setSelected(true);
                    }
                } catch (Exception e) {
                    AppLogger.logError("MemberCheckInVideoPlayActivity2", "play or pause faile:" + e.getMessage());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A tick ends without rescheduling as soon as the view or its media player is null, and the
     * loop restarts only when another code 333 arrives. Max and progress are in milliseconds,
     * which matches the value seekTo receives when a drag ends.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (videoView == null || videoView.getMediaPlayer() == null) {
                    return;
                }
                if (videoView.getMediaPlayer().getDuration() > 0) {
                    seekBar.setMax((int) (videoView.getMediaPlayer().getDuration()));
                    AppLogger.logInfo("MemberCheckInVideoPlayActivity2", "this seek bar max:" + seekBar.getMax());
                    seekBar.setProgress((int) (videoView.getMediaPlayer().getCurrentPosition()));
                }
                updateTimeText(currentTimeView, (int) videoView.getMediaPlayer().getCurrentPosition() / 1000);
                updateTimeText(durationView, (int) videoView.getMediaPlayer().getDuration() / 1000);

                progressHandler.sendEmptyMessageDelayed(0, 1000);
                if (playButton.isSelected() != videoView.getMediaPlayer().isPlaying()) {
                    playButton.setSelected(videoView.getMediaPlayer().isPlaying());
                }
            }
        }
    };

    /**
     * Returns true for every info event after passing its first code to handlePlayerStatus; the
     * second value is ignored.
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            handlePlayerStatus(i);
            return true;
        }
    };

    /**
     * Only two codes are acted on: 333 schedules a progress tick one second later and 331 is
     * logged as an error. Every code, including these two, is logged on entry.
     */
    protected void handlePlayerStatus(int status) {
        AppLogger.logInfo("MemberCheckInVideoPlayActivity2", "switch status in, status is:" + status);
        switch (status) {
            case 333:
                progressHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case 331:
                AppLogger.logError("MemberCheckInVideoPlayActivity2", "this has an error");
                break;
            default:
                break;
        }
    }

    /**
     * Only the end of a drag seeks. onProgressChanged just logs, and it also fires for the updates
     * progressHandler makes, since the fromUser flag is not checked.
     */
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            AppLogger.logInfo("MemberCheckInVideoPlayActivity2", "on prog changed:" + i);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            AppLogger.logInfo("MemberCheckInVideoPlayActivity2", "this will seek:" + seekBar.getProgress());
            videoView.seekTo((long) seekBar.getProgress());
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    /**
     * Releases the video view's player once the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.releasePlayer(false);
        }

    }
}
