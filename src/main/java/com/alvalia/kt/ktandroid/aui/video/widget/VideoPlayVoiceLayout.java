/*
 * A fixed-height player panel for audio playback with a cover image, title and bottom control bar,
 * all kept in step with the static PlayerController. Taps on play, speed and the seek bar go
 * straight to PlayerController. Progress reports come back through a PlayStateListener, which
 * updates the time labels and the progress bar. Back, only-video, full-screen and next taps go to
 * a host-supplied Callback. setFullScreen resizes the panel and toggles the system bars through
 * the hosting activity's window. Every constructor registers the listener, so the host should call
 * release when the panel is discarded.
 */
package com.alvalia.kt.ktandroid.aui.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.music.c.PlayStateListener;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.d.TimeFormatter;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.util.util.DensityUtil2;
import com.evviro.player.toolbarview.MarqueeTextView;
import com.evviro.player.toolbarview.ViewBottomBar;
import com.evviro.player.toolbarview.ViewSetSpeed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.utils.ScreenUtils;

public class VideoPlayVoiceLayout extends FrameLayout implements View.OnClickListener {

    private ImageView backWindowView;
    private  LinearLayout onlyVideoLayout;
    private ImageView thumbView;
    private  RelativeLayout centerBmpLayout;
    private RelativeLayout topBarLayout;

    private ViewBottomBar bottomBar;
    private ViewSetSpeed speedView;
    private  MarqueeTextView titleView;
    private ImageView playBgView;


    /**
     * Applies the picked speed to the player first, then shows the picker's own label text on the
     * speed button.
     */
    private ViewSetSpeed.OnSpeedSelectedListener speedListener = new ViewSetSpeed.OnSpeedSelectedListener() {
        @Override
        public void onSpeedSelected(float speed, String text) {
            PlayerController.setSpeed(speed);
            if (bottomBar != null) {
                bottomBar.setSpeedBtnText(text);
            }
        }
    };

    private ViewBottomBar.BottomBarCallback bottomBarListener = new ViewBottomBar.BottomBarCallback() {
        @Override
        public void onPlayClick() {
            // Passes the current playing state as the pause flag, so a playing track is paused and
            // a stopped one is played.
            pauseOrPlay(PlayerController.isPlaying());
        }

        @Override
        public void onSpeedClick() {
            toggleSpeedView();
        }

        @Override
        public void onFullScreenClick() {

            if (callback != null) {
                callback.onFullScreenClick();
            }
        }

        @Override
        public void onNextClick() {

            if (callback != null) {
                callback.onNextClick();
            }
        }

        // The audio-only button reports through onOnlyVideoClick, the same callback as a tap on
        // the only-video layout.
        @Override
        public void onOnlyAudioClick() {
            if (callback != null) {
                callback.onOnlyVideoClick();
            }
        }
    };

    /**
     * True only between start and stop of a thumb drag; while it is set, progress reports leave
     * the bar alone so the thumb does not jump under the finger.
     */
    private boolean isTracking = false;
    /**
     * Set by both touch callbacks and cleared by the first progress report that is not a zero.
     * This lets a zero report that arrives right after a seek be ignored.
     */
    private boolean seekPending = false;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekPending = true;
            isTracking = true;


            if (seekBar == null) {
                return;
            }
            AppLogger.logInfo("VideoPlayVoiceLayout", "onStartTrackingTouch seekBar.getProgress = " + seekBar.getProgress());
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek is issued only on release. The bar max is 100, so a thumb left at 40 sends
            // seekToProgress(40).
            seekPending = true;
            isTracking = false;

            if (seekBar == null) {
                // The analytics click event is still recorded on this early-return path.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                return;
            }
            AppLogger.logInfo("VideoPlayVoiceLayout", "onStopTrackingTouch seekBar.getProgress = " + seekBar.getProgress());
            PlayerController.seekToProgress(seekBar.getProgress());
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };


    /**
     * Only onUpdateProgress changes the UI; the other callbacks just log.
     */
    private PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onPlayStart() {
            AppLogger.logError("VideoPlayVoiceLayout", "onPlayStart");
        }

        @Override
        public void onPlayPause() {
            AppLogger.logError("VideoPlayVoiceLayout", "onPlayPause");

        }

        @Override
        public void onInitMusic(MusicModel musicModel) {
            AppLogger.logError("VideoPlayVoiceLayout", "onInitMusic");

        }

        @Override
        public void onPlayStoped(int event) {
        }

        @Override
        public void onUpdateProgress(int progress, long position, long duration, int bufferPercentage) {

            // A zero or unknown duration keeps the previous end-time label instead of writing a
            // formatted zero.
            if (duration > 0) {
                bottomBar.setEndTime(TimeFormatter.format(duration));
            }
            setNowTime(position);
            // The time label above is updated even when this return is taken. Example: the user
            // drops the thumb at 40 and the player reports 0 next, so the bar stays at 40. The
            // next report of 40 clears seekPending and sets the bar.
            if (progress == 0 && seekPending) {
                return;
            }
            seekPending = false;

            if (!isTracking) {
                bottomBar.setProBarPro(progress);
            }
        }
    };

    /**
     * May be null; each forward checks it first, so taps before setCallback do nothing.
     */
    private Callback callback;

    /**
     * Stays null when the context is not an AppCompatActivity; showSystemUi and hideSystemUi then
     * skip the window calls but still flip the immersive flag.
     */
    private AppCompatActivity activity;

    public VideoPlayVoiceLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayVoiceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayVoiceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by every constructor. The layout must contain all the looked-up ids, because
     * titleView, bottomBar and speedView are used at once without null checks.
     */
    private void initView(Context context) {
        if(context!=null&&context instanceof AppCompatActivity){
            activity = (AppCompatActivity) context;
        }else{
            AppLogger.logError("VideoPlayVoiceLayout","this context not activity, error");
        }
        LayoutInflater.from(context).inflate(R.layout.layout_video_play_voice, this);
        backWindowView = findViewById(R.id.iv_back_window);
        onlyVideoLayout = findViewById(R.id.ly_only_video);
        thumbView = findViewById(R.id.iv_thumb);
        playBgView = findViewById(R.id.iv_play_bg);
        centerBmpLayout = findViewById(R.id.ly_center_bmp);
        topBarLayout = findViewById(R.id.window_top_bar);

        bottomBar = findViewById(R.id.view_bottom_bar);
        speedView = findViewById(R.id.view_set_speed);
        titleView = findViewById(R.id.tv_fs_title);
        titleView.setVisibility(GONE);


        backWindowView.setOnClickListener(this);
        onlyVideoLayout.setOnClickListener(this);
        thumbView.setOnClickListener(this);
        centerBmpLayout.setOnClickListener(this);


        bottomBar.setCallback(bottomBarListener);
        bottomBar.setSeekBarMaxAndListener(100, seekBarListener);
        // Sets the label text of the audio-only button on the bottom bar.
        bottomBar.setOnlyAudioBtnText("切回视频");


        // Seeds the picker with the player's current speed; the picker starts hidden and is shown
        // by toggleSpeedView.
        speedView.setCurrentSpeed(PlayerController.getSpeed(), speedListener);
        speedView.setVisibility(View.GONE);
        // Registered once per instance; release is the only place that removes it.
        PlayerController.addPlayStateListener(playStateListener);
    }


    protected int initHeight;
    /**
     * Stays at 1080 until the first layout that yields a positive height replaces it with the
     * display width.
     */
    protected int screenWidth = 1080;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        AppLogger.logInfo("VideoPlayVoiceLayout", "on layout:" + right + "," + bottom);
        // Runs until getHeight returns a positive value. After that, initHeight and screenWidth
        // keep their first captured values for later layouts.
        if (initHeight <= 0) {
            initHeight = getHeight();
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            AppLogger.logInfo("VideoPlayVoiceLayout", "init height is:" + initHeight + "," + screenWidth);
        }
    }


    private boolean fullScreen = false;

    /**
     * Needs existing layout params, so the view must already be added to a parent. Normal mode
     * sets 200dp height, a 130x100dp cover box and no top padding. Full mode sets match-parent
     * height, a 234x180dp box and 16dp top padding.
     */
    private void applyLayoutParams(boolean full) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (!full) {
            lp.height = ScreenUtils.dip2px(getContext(), 200);
        } else {
            lp.height =  ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(lp);

        ViewGroup.LayoutParams clp = centerBmpLayout.getLayoutParams();
        clp.width = ScreenUtils.dip2px(getContext(), full ? 234 :130);
        clp.height = ScreenUtils.dip2px(getContext(), full ?180 : 100);
        centerBmpLayout.setLayoutParams(clp);

        topBarLayout.setPadding(0,ScreenUtils.dip2px(getContext(), full ?16:0),0,0);

    }

    public void setFullScreen(boolean full) {
        // Below API 14 nothing changes, not even the stored fullScreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AppLogger.logInfo("VideoPlayVoiceLayout", "configuration Changed is full:" + full);
            // Stored so that the system-bar methods act only in full-screen mode.
            this.fullScreen = full;

            applyLayoutParams(full);
            bottomBar.setFullScreen(full);
            // The only-video entry is hidden in full screen, where the title is shown instead.
            onlyVideoLayout.setVisibility(full ? GONE : VISIBLE);

            titleView.setVisibility(full ?VISIBLE : GONE);
        }
    }

    /**
     * Flips the picker between VISIBLE and GONE; a picker that is INVISIBLE counts as hidden and
     * becomes VISIBLE.
     */
    public void toggleSpeedView() {
        if(speedView != null) {
            boolean visible = (speedView.getVisibility() == View.VISIBLE);
            speedView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    private boolean isSpeedVisible() {
        if(speedView != null) {
            return (speedView.getVisibility() == View.VISIBLE);
        }
        return false;
    }

    /**
     * Removes the listener added in initView; it does not cancel a pending hideRunnable.
     */
    public void release() {
        PlayerController.removePlayStateListener(playStateListener);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The only-video layout is matched by its runtime id, while the other branches use
        // resource ids.
        if (v.getId() == R.id.iv_back_window) {
            if (callback != null) {
                callback.onBackClick();
            }
        } else if (v.getId() == onlyVideoLayout.getId()) {
            if (callback != null) {
                callback.onOnlyVideoClick();
            }
        }else if(v.getId() == R.id.iv_thumb||v.getId() == R.id.ly_center_bmp){
            AppLogger.logInfo("VideoPlayVoiceLayout", "bg clicked");
            toggleControls();
        }
        // Every click, matched or not, is reported to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 播放事件
     */
    protected void pauseOrPlay(boolean pause) {
        AppLogger.logInfoAndSave(true, "VideoPlayVoiceLayout", "will pause or play, flag:" + pause);
        if (pause) {
            PlayerController.pause();
        } else {
            PlayerController.play();
        }
        // The button is refreshed from the player's actual state after the call rather than from
        // the flag.
        bottomBar.setPlayBtnPlayed(PlayerController.isPlaying());
    }



    public void setMusic(MusicModel model) {

        showMusicInfo(model);
        if(model != null) {
            // The rounded cover uses a 4dp corner radius; the blurred copy falls back to the
            // default picture while loading.
            ImageLoaderUtils.loadTransformedRounded(getContext(),model.articleImgUrl,DensityUtil2.dp2px(4.0f),playBgView);
            ImageLoaderUtils.loadBlurredWithPlaceholder(getContext(),model.articleImgUrl,thumbView,12,R.drawable.default_pic_686_480);
        }


        // The layout is shown even for a null model, with no cover loaded. The bottom bar is
        // shown here.
        setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
    }

    public void showMusicInfo(MusicModel model) {
        // A null model leaves all labels and bars unchanged.
        if (model == null) {
            AppLogger.logInfo("VideoPlayVoiceLayout", "input model is null");
            return;
        }
        titleView.setText(model.articleTitle);
        setNowTime(model.currentDuration);
        bottomBar.setEndTime(TimeFormatter.format(model.wholeDuration));
        // A progress of zero or less leaves both the main and the buffer bar at their current
        // values.
        if (model.currentProgress > 0) {
            bottomBar.setProBarPro(model.currentProgress);
            bottomBar.setProBarSecPro(model.bufferProgress);
        }
        bottomBar.setPlayBtnPlayed(PlayerController.isPlaying());
        float speed = PlayerController.getSpeed();
        bottomBar.setSpeedBtnText(ViewSetSpeed.formatSpeed(speed));
        // Syncs the picker's selection with the player speed so an external change is reflected
        // here.
        speedView.applySpeed(speed, 0, true, false);
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onBackClick();

        void onOnlyVideoClick();

        void onFullScreenClick();
        void onNextClick();

    }

    private void setNowTime(long progress) {
        bottomBar.setStartTime(TimeFormatter.format(progress));
    }
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the view.
     * No message types are handled; it is only used to post and remove hideRunnable.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    private void toggleControls() {
        // Cancels any pending restore so that taps in quick succession do not stack timers.
        handler.removeCallbacks(hideRunnable);
        if (!immersive) {
            // The first tap calls hideSystemUi and sets immersive. Five seconds later hideRunnable
            // calls showSystemUi, which clears it, unless another tap does so first.
            hideSystemUi();
            if (handler != null) {
                handler.postDelayed(hideRunnable, 5000);
            }
        } else {
            showSystemUi();
        }

        // Any tap on the background also closes an open speed picker.
        if (isSpeedVisible()) {
            toggleSpeedView();
        }
    }

    private boolean immersive = false;


    protected Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showSystemUi();
        }
    };

    protected void showSystemUi() {
        // Applies the full-screen, hide-navigation and sticky immersive flags. It acts only in
        // full-screen mode, on API 19 and up, with an activity present.
        if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && activity!=null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        immersive = false;
    }

    protected void hideSystemUi() {
        // Sets layout-fullscreen and hide-navigation flags; from API 21 it also makes the status
        // bar transparent. The flag below is set even when nothing is applied.
        if (fullScreen && activity!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        immersive = true;
    }

}
