/*
 * Builds the player's full control surface on top of IjkBasePlayerView: it inflates the layout,
 * wires the top and bottom bars, the speed and play-mode panels, the lock button and the play
 * circle, and sends taps, scrolls, double taps and three-finger gestures on the video box to play
 * control, seeking, volume, brightness and video transforms. Status codes arrive through
 * onPlayerInfo, which drives the loading view, the thumbnail, progress refreshes and the
 * stalled-playback view; play() reads the stored status and, after status 331, sends message 3 to
 * uiHandler instead of starting. The flags isLocked, autoPlay, orientationPaused and immersiveMode
 * are shared with the base class and decide which controls a tap shows. The constructor must run
 * bindActivity before initPlayer, because initPlayer uses views and the activity that bindActivity
 * sets.
 */
package com.evviro.player.playerview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.tortavan.loadingview.library.LoadingView;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.evviro.com.video.R;
import com.evviro.player.toolbarview.ViewBottomBar;
import com.evviro.player.toolbarview.ViewNoWifi;
import com.evviro.player.toolbarview.ViewSetPlayMode;
import com.evviro.player.toolbarview.ViewSetSpeed;
import com.evviro.player.toolbarview.ViewTopBar;
import com.evviro.player.toolbarview.ViewVideoBlock;
import com.evviro.player.tools.MultiTouchUtils;
import com.evviro.player.tools.NetworkUtils;
import com.evviro.player.tools.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IjkPlayerView extends IjkBasePlayerView implements View.OnClickListener {
    /**
     * Passed to PlayCallback.onSpeedPanelToggle each time the bottom bar's speed button toggles
     * the speed panel.
     */
    public static int SPEED_PANEL_ACTION = 1;
    public static int PLAYER_ACTION_SECOND = 2;
    private ViewBottomBar bottomBar;
    private ViewVideoBlock videoBlockView;
    private ViewNoWifi noWifiView;
    private ViewTopBar topBar;
    private TextView settingsText;
    private GestureDetector gestureDetector;

    private TextView volumeText;
    private PlayCallback onVideoPlayCallback;
    private OnAudioPlayListener onAudioPlayCallback;
    /**
     * Set in play() just before the video starts; when status 3 arrives, onPlayerInfo reports the
     * milliseconds elapsed since this time through onPlayTimeReport.
     */
    private long playStartTime;
    private ImageView playCircleView;
    private ImageView lockView;
    private LoadingView loadingView;
    private TextView brightnessText;
    private TextView fastForwardText;
    private FrameLayout touchLayout;
    public ImageView thumbnailView;
    public View shadeView;
    private FrameLayout videoBoxLayout;
    private ViewSetSpeed speedView;
    private ViewSetPlayMode playModeView;
    /**
     * Forwards the delay picked in the play-mode panel to the play callback, if one is set; the
     * panel itself is bound in bindActivity.
     */
    private ViewSetPlayMode.OnModeSelectedListener playModeCallback = new ViewSetPlayMode.OnModeSelectedListener() {
        @Override
        public void onModeSelected(long delayMs) {
            if (onVideoPlayCallback != null)
                onVideoPlayCallback.onDelayClose(delayMs);
        }
    };
    /**
     * Receives bottom bar button presses and routes each one to the player action that matches it.
     */
    private ViewBottomBar.BottomBarCallback bottomBarCallback = new ViewBottomBar.BottomBarCallback() {
        @Override
        public void onPlayClick() {
            togglePlayPause();
        }

        @Override
        public void onSpeedClick() {
            // The panel is toggled before the listener is told, so a listener that checks panel
            // visibility sees the new state.
            toggleSpeedPanel();
            if (onVideoPlayCallback != null)
                onVideoPlayCallback.onSpeedPanelToggle(SPEED_PANEL_ACTION);
        }

        @Override
        public void onFullScreenClick() {
            toggleOrientation();
        }

        @Override
        public void onNextClick() {
            onNextAction();
        }

        @Override
        public void onOnlyAudioClick() {
            // Switching to audio only forces portrait only when the listener switched to audio and
            // an activity is bound.
            if (onAudioPlayCallback != null && onAudioPlayCallback.onAudioPlay() && activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };
    /**
     * A speed picked in the panel is applied in three steps: the player speed, the bottom bar
     * label using the panel's own text, then the listener.
     */
    private ViewSetSpeed.OnSpeedSelectedListener speedCallback = new ViewSetSpeed.OnSpeedSelectedListener() {
        @Override
        public void onSpeedSelected(float speed, String speedText) {
            setSpeed(speed);
            if (bottomBar != null)
                bottomBar.setSpeedBtnText(speedText);

            if (onVideoPlayCallback != null)
                onVideoPlayCallback.onSpeedChanged(speed);
        }
    };

    /**
     * Locking disables the orientation listener and calls setControllerVisible(true), which hides
     * both bars, the panels and the touch overlay but keeps the lock icon. Unlocking enables
     * rotation again unless autoRotateDisabled is set, and shows both bars. While locked, scrolls
     * and double taps do nothing, and setControlBarVisible only shows or hides the lock icon.
     */
    private void toggleLock() {
        isLocked = !isLocked;
        lockView.setSelected(isLocked);
        if (isLocked) {
            orientationListener.disable();
            setControllerVisible(true);
        } else {
            if (!autoRotateDisabled) {
                orientationListener.enable();
            }
            topBar.updateVisibility(true);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: bindActivity inflates the layout and finds the bottom bar and video box,
        // and initPlayer then attaches the seek bar listener and touch handling to them.
        bindActivity(context);
        initPlayer();
    }

    @Override
    protected void bindActivity(Context context) {
        super.bindActivity(context);
        AppLogger.logInfoAndSave(true, "IjkPlayerView", "in init view");
        // Inflates into this view, so every findViewById call below searches the player's own
        // layout.
        inflate(context, R.layout.layout_player_view, this);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        thumbnailView = (ImageView) findViewById(R.id.iv_thumb);
        shadeView = findViewById(R.id.view_shade);
        loadingView = (LoadingView) findViewById(R.id.pb_loading);
        volumeText = (TextView) findViewById(R.id.tv_volume);
        brightnessText = (TextView) findViewById(R.id.tv_brightness);
        fastForwardText = (TextView) findViewById(R.id.tv_fast_forward);
        touchLayout = (FrameLayout) findViewById(R.id.fl_touch_layout);
        videoBoxLayout = (FrameLayout) findViewById(R.id.fl_video_box);
        lockView = (ImageView) findViewById(R.id.iv_player_lock);
        playCircleView = (ImageView) findViewById(R.id.iv_play_circle);
        settingsText = (TextView) findViewById(R.id.tv_settings);
        pendingInt = getResources().getDimensionPixelSize(R.dimen.aspect_btn_size) * 4;
        topBar = (ViewTopBar) findViewById(R.id.ijk_top_view);
        // The top bar gets both this player and the bound activity, so it can act on either.
        topBar.setPlayerAndActivity(this, activity);
        noWifiView = (ViewNoWifi) findViewById(R.id.ijk_no_wifi);
        videoBlockView = (ViewVideoBlock) findViewById(R.id.view_not_fluent);
        videoBlockView.setPlayerView(this);
        bottomBar = (ViewBottomBar) findViewById(R.id.view_bottom_bar);
        speedView = (ViewSetSpeed) findViewById(R.id.view_set_speed);
        playModeView = (ViewSetPlayMode) findViewById(R.id.view_set_play_mode);

        // Only the lock icon, the play circle and the settings text use this class's onClick; bar
        // buttons go through bottomBarCallback.
        lockView.setOnClickListener(this);
        playCircleView.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        bottomBar.setCallback(bottomBarCallback);
        // The bottom bar and the speed panel start hidden, and the speed panel starts with the
        // player's current speed, so both match before the first tap.
        bottomBar.setVisibility(View.GONE);
        speedView.setCurrentSpeed(getSpeed(), speedCallback);
        speedView.setVisibility(View.GONE);
        playModeView.bind(this, activity, playModeCallback);
        playModeView.hideContainer();
    }

    /**
     * Reports whether the play-mode panel has its isFinishThisSelected option chosen; false when
     * there is no panel.
     */
    public boolean resetOrientationTimer() {
        if (playModeView != null) {
            return playModeView.isFinishThisSelected();
        }

        return false;
    }

    /**
     * Returns the panel's playMode, or 10 when there is no panel.
     */
    public int getPlayMode() {
        if (playModeView != null) {
            return playModeView.playMode;
        }
        return 10;
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        // The seek bar's maximum is 100, so every progress value in this class is a whole percent
        // from 0 to 100.
        bottomBar.setSeekBarMaxAndListener(100, seekBarListener);
        gestureDetector = new GestureDetector(activity, gestureListener);
        videoBoxLayout.setClickable(true);
        // The box must be clickable for its touch listener to receive the full stream of events
        // that touchListener passes to the gesture detector.
        videoBoxLayout.setOnTouchListener(touchListener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Records the height only on the first layout, while portraitHeight is still 0, together
        // with the screen width; later layouts, such as full-screen ones, leave both values
        // unchanged.
        if (portraitHeight == 0) {
            portraitHeight = getHeight();
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
    }

    @Override
    public void onResume() {
        // Without a video view there is nothing to resume, and the orientation and seek steps are
        // skipped too.
        if (videoView == null) return;
        // screenOff is set by onActivityPause when it paused the video, so the render is set up
        // again with setRender(1) only after such a pause.
        if (screenOff) {
            videoView.setRender(1);
            screenOff = false;
        }
        videoView.resumeAfterBackground();
        if (!isLocked && !autoRotateDisabled) {
            orientationListener.enable();
        }
        // pendingSeek holds the position saved in onActivityPause; -1 means none, and it is reset
        // so that a later resume does not seek again.
        if (pendingSeek != -1L) {
            seekTo(pendingSeek);
            pendingSeek = -1L;
        }
        resumeAfterFocus();
    }

    /**
     * Playback keeps running only when the video view allows background play and the caller passes
     * true. Otherwise the play button shows paused, rotation stops, the position is saved in
     * pendingSeek for onResume, the video pauses, and a screenshot fills the thumbnail so the last
     * frame stays on screen.
     */
    public void onActivityPause(boolean backgourdPermission) {
        AppLogger.logInfoAndSave(true, "IjkPlayerView", "on pause in");
        if (videoView != null && videoView.isBackgroundEnabled() && backgourdPermission) {
            videoView.enableBackgroundPlay();
        } else {
            bottomBar.setPlayBtnPlayed(false);
            if (orientationListener != null) orientationListener.disable();

            screenOff = true;
            if (videoView != null) {
                videoView.disableBackgroundPlay();
                pendingSeek = videoView.getCurrentPosition();
                videoView.pauseForBackground();
                Bitmap bitmap = getScreenshot();
                AppLogger.logInfoAndSave(true, "IjkPlayerView", "Activity.onPause() screenshot =  " + bitmap);
                // An already visible thumbnail keeps its image and is not replaced by the
                // screenshot.
                if (thumbnailView != null && thumbnailView.getVisibility() != View.VISIBLE) {
                    thumbnailView.setImageBitmap(bitmap);
                    thumbnailView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public long onDestroy() {
        // Keeps the position returned by the base class and returns it after the play-mode panel
        // is released.
        long position = super.onDestroy();
        if (playModeView != null)
            playModeView.release();

        return position;
    }

    /**
     * Returns true when the press was handled here. In isFullScreen the base handleBackPress runs;
     * in immersiveMode the activity goes back to portrait, and a lock is cleared so the bars
     * follow autoPlay again. Otherwise it returns false and the caller handles the press.
     */
    public boolean handleBackPressed() {
        if (isFullScreen) {
            handleBackPress();
            AppLogger.logInfo("IjkPlayerView", "mIsAlwaysFullScreen");
            return true;
        } else if (immersiveMode) {
            AppLogger.logInfo("IjkPlayerView", "mIsFullscreen");
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isLocked) {
                isLocked = false;
                lockView.setSelected(false);
                setControlBarVisible(autoPlay);
            }
            return true;
        }
        return false;
    }

    @Override
    public IjkBasePlayerView setSource(String url) {
        if (topBar != null) {
            // The top bar title is set to the URL itself before the base class takes the source.
            topBar.setTitle(url);
        }
        return super.setSource(url);
    }

    public void startPlayFromUi() {
        // A remote source with no network never starts: the no-wifi view gets type 0 through
        // setWifyViewStatus, and play() is not called.
        if(!NetworkUtils.isNetworkAvailable(getContext().getApplicationContext()) && !isLocalFile()){
            setWifyViewStatus(0);
            AppLogger.logInfoAndSave(true, "IjkPlayerView", "network cannot use, start from ui");

            return ;
        }
        if (noWifiView != null)
            noWifiView.refreshState();
        play();
    }

    @Override
    public void play() {
        super.play();
        if (noWifiView != null)
            noWifiView.hideLayout();

        if (videoView != null && playStatus == 331) {
            AppLogger.logInfoAndSave(true, "IjkPlayerView", "this will send reload msg, status:" + playStatus);
            uiHandler.sendEmptyMessage(3);

            return ;
        }

        if (onVideoPlayCallback != null) {
            onVideoPlayCallback.onPlayStart();
        }

        if (videoBlockView != null)
            videoBlockView.setPlayStart(true);

        playStartTime = System.currentTimeMillis();
        if (!videoView.isPlaying()) {
            bottomBar.setPlayBtnPlayed(true);
            videoView.start();
            scheduleProgressUpdate(0);

            // The stall timer starts only when playback begins from the play-circle state.
            if (videoBlockView != null && orientationPaused) {
                AppLogger.logInfoAndSave(true, "IjkPlayerView", "will call block timer start");
                videoBlockView.startSpeedTimer();
            }
        }
        // Leaving the play-circle state hides the circle, shows loading until status 3 or 702
        // hides it, and clears autoPlay so the bars count as hidden.
        if (orientationPaused) {
            orientationPaused = false;
            playCircleView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            autoPlay = false;
        }
    }

    @Override
    public void reload() {
        // Loading shows before the base reload, and onPlayerInfo hides it again once status 3
        // arrives.
        loadingView.setVisibility(View.VISIBLE);
        super.reload();
    }

    @Override
    public void pause() {
        super.pause();
        // Keeps the bottom bar's play button in step with the paused player.
        bottomBar.setPlayBtnPlayed(false);
    }

    @Override
    protected void setControllerVisible(boolean shouldShow) {
        touchLayout.setVisibility(View.GONE);
        topBar.updateVisibility(false);
        bottomBar.setVisibility(View.GONE);
        if (!shouldShow) {
            lockView.setVisibility(View.GONE);
            autoPlay = false;
        }
        enterImmersive();
        speedView.setVisibility(View.GONE);
        playModeView.hideContainer();
    }

    /**
     * Only one group responds, chosen in this order: the play circle while orientationPaused, the
     * lock icon alone while locked, or else both bars plus the lock icon, which appears only in
     * immersiveMode.
     */
    private void setControlBarVisible(boolean shouldShow) {
        if (orientationPaused) {
            playCircleView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        } else if (isLocked) {
            lockView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        } else {
            bottomBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            topBar.updateVisibility(shouldShow);
            if (immersiveMode) {
                lockView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            } else {
                lockView.setVisibility(View.GONE);
            }
        }
    }

    private void toggleControlBar() {
        // autoPlay is used as the bars-shown flag; showing them schedules a hide after 5000 ms,
        // refreshes progress at once and leaves immersive mode, while hiding them enters it.
        autoPlay = !autoPlay;
        setControlBarVisible(autoPlay);
        if (autoPlay) {
            scheduleControllerHide(5000);
            scheduleProgressUpdate(0);
            exitImmersive();
        } else {
            enterImmersive();
        }
    }

    // Shows the control bar and schedules it to hide after the given timeout.
    private void handleOrientation(int timeout) {
        // When the bars were hidden, progress is refreshed first so that they appear with current
        // values.
        if (!autoPlay) {
            getCurrentTime();
            autoPlay = true;
        }
        setControlBarVisible(true);
        scheduleProgressUpdate(0);
        scheduleControllerHide(timeout);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Any click here pushes the auto-hide back to 5000 ms before the action runs.
        scheduleControllerHide(5000);
        int id = v.getId();
        // The click is then reported to the analytics helper, whichever view was pressed.
        if (id == R.id.iv_play_circle) {
            AppLogger.logInfoAndSave(true, "IjkPlayerView", "onPlay onClick");
            togglePlayPause();
        } else if (id == R.id.iv_player_lock) {
            toggleLock();
        } else if (id == R.id.tv_settings) {
            toggleModePanel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void setFullScreen(boolean isFullScreen) {
        AppLogger.logInfoAndSave(true, "IjkPlayerView", "set full screen:" + isFullScreen);
        this.immersiveMode = isFullScreen;
        setActionBarVisible(isFullScreen);
        setLayoutFullHeight(isFullScreen);
        bottomBar.setFullScreen(isFullScreen);
        topBar.setFullScreen(isFullScreen);
        scheduleControllerHide(0);
        if (isModePanelShowing() && !isFullScreen) {
            toggleModePanel();
        }
        if (isReady) {
            if (isFullScreen) {
                videoView.zoomBy(1);
            } else {
                videoView.resetTransform(false);
            }
        }
        if (videoBlockView != null)
            videoBlockView.setFullScreen(isFullScreen);
    }

    // Refreshes the progress bar and time labels; returns the current position.
    @Override
    protected long getCurrentTime() {
        // Skipped while the seek bar is being dragged (progressPaused), so the dragged thumb is
        // not overwritten. The position is the larger of the player position and reloadPosition,
        // so the bar does not jump back after a reload. Example: position 30000 and duration
        // 120000 give progress 25.
        if (videoView != null && !progressPaused) {
            long position = Math.max(videoView.getCurrentPosition(), reloadPosition);
            long duration = videoView.getDuration();
            // A duration of 0 or less skips the percent and its listener, which avoids a division
            // by zero, but the buffer and time labels still update.
            if (duration > 0L) {
                int progress = (int) (position * 1.0F / duration * 100.0F);
                bottomBar.setProBarPro(progress);
                if (progressListener != null) {
                    progressListener.onVideoProgress(progress, false);
                }
            }
            int bufferPercentage = videoView.getBufferPercentage();
            bottomBar.setProBarSecPro(bufferPercentage);
            bottomBar.setStartTime(TimeUtils.formatTime(position));
            bottomBar.setEndTime(TimeUtils.formatTime(duration));
            if (durationChangeListener != null) {
                durationChangeListener.onCurrDuration(position, bufferPercentage, duration);
            }
            return (int) position;
        }
        return 0L;
    }

    @Override
    protected void setFastForward(String text) {
        // The overlay container is shown along with the text, because hideVolumeInfo hides the
        // container and all three labels together.
        touchLayout.setVisibility(View.VISIBLE);
        fastForwardText.setVisibility(View.VISIBLE);
        fastForwardText.setText(text);
    }

    @Override
    protected void hideVolumeInfo() {
        // Does nothing unless the overlay is showing; otherwise it hides all three labels and the
        // container.
        if (touchLayout.getVisibility() == View.VISIBLE) {
            fastForwardText.setVisibility(View.GONE);
            volumeText.setVisibility(View.GONE);
            brightnessText.setVisibility(View.GONE);
            touchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setVolumeInfo(int volume) {
        touchLayout.setVisibility(View.VISIBLE);
        volumeText.setVisibility(View.VISIBLE);
        // Integer math: volume 7 with maxVolume 15 gives 700 / 15 = 46, shown as "46%".
        volumeText.setText(volume * 100 / maxVolume + "%");
    }

    @Override
    protected void setBrightnessInfo(float brightness) {
        touchLayout.setVisibility(View.VISIBLE);
        brightnessText.setVisibility(View.VISIBLE);
        // Rounds up: brightness 0.123 gives 12.3, shown as "13%"; 0.5 gives "50%".
        brightnessText.setText((int) Math.ceil(brightness * 100.0F) + "%");
    }

    // Applies a pending gesture seek and resets the gesture state.
    private void onGestureEnd() {
        // Runs on ACTION_UP of a single-pointer gesture. A seekTarget of -1 means no seek, a
        // target equal to the current position is skipped, and a target of 0 is sent as 1.
        // Progress comes from the target: 45000 of 90000 gives 50, reported as user-driven. The
        // gesture's start volume and brightness then go back to -1.
        if (seekTarget >= 0L && seekTarget != videoView.getCurrentPosition()) {
            AppLogger.logInfoAndSave(true, "IjkPlayerView", "end gesture, will seek");
            seekTo(seekTarget <= 0L ? 1L : seekTarget);
            long duration = videoView.getDuration();
            int progress;
            if (duration > 0L) {
                progress = (int) (seekTarget * 1.0F / duration * 100.0F);
            } else {
                progress = 0;
            }
            bottomBar.setProBarPro(progress);
            if (progressListener != null) {
                progressListener.onVideoProgress(progress, true);
            }
        }
        seekTarget = -1L;
        hideVolumeInfo();
        scheduleControllerHide(5000);
        initialVolume = -1;
        initialBrightness = -1.0F;
    }

    /**
     * Last status given to onPlayerInfo, starting at 1; play() compares it with 331 to choose
     * between sending message 3 and starting.
     */
    private int playStatus = 1;
    /**
     * Some cases fall through on purpose: 701 also runs 333's step, and 3 also runs 702's. Status
     * 331 keeps the larger of the interrupt and reload positions and stops playback; 336 pauses,
     * resets the bar and time to zero, sets wasPaused and calls the completion listener. Every
     * status, handled or not, is also passed to the stalled-playback view.
     */
    @Override
    protected void onPlayerInfo(int status) {
        AppLogger.logInfoAndSave(true, "IjkPlayerView", "switch status in, status is:" + status);
        playStatus = status;
        switch (status) {
            case 331:
                AppLogger.logErrorAndSave(true, "IjkPlayerView", "this has an error");
                reloadPosition = Math.max(videoView.getInterruptPosition(), reloadPosition);
                stopPlayback();
                isReadyToPlay = false;
                break;

            case 701:
                // Loading is not shown over the play circle while orientationPaused.
                if (!orientationPaused) {
                    AppLogger.logInfoAndSave(true, "IjkPlayerView", "will start loading");
                    loadingView.setVisibility(View.VISIBLE);
                }

                // Status 701 and status 334 both cancel any pending message 3, such as the one
                // play() sends after status 331.
                if (uiHandler != null)
                        uiHandler.removeMessages(3);
                // falls through
            case 333:
                isReadyToPlay = true;
                break;

            case 334:
                uiHandler.removeMessages(3);
                break;

            case 3:
                // isVisible stays set after this, so later 702 events may hide loading; before the
                // first status 3 they leave it up.
                isVisible = true;
                thumbnailView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

                if (videoView != null) {
                    long duration = videoView.getDuration();
                    AppLogger.logInfoAndSave(true, "IjkPlayerView", "video duration is:" + duration);
                    if (duration > 0 && progressListener != null) {
                        int progress = (int) (Math.max(videoView.getCurrentPosition(), reloadPosition) * 1.f / duration * 100);
                        progressListener.onVideoProgress(progress, true);
                    }
                }

                if (onVideoPlayCallback != null)
                    onVideoPlayCallback.onPlayTimeReport(System.currentTimeMillis() - playStartTime);
                // falls through
            case 702:
                if (isVisible) {
                    loadingView.setVisibility(View.GONE);
                }
                shadeView.setVisibility(View.GONE);
                scheduleProgressUpdate(0);
                // Only a running video with network clears reloadPosition, so getCurrentTime
                // follows the real position again; the play button is synced if the bar still
                // shows paused.
                if (videoView.isPlaying() && networkConnected) {
                    reloadPosition = 0;
                    if (!bottomBar.isPlaying()) {
                        videoView.start();
                        bottomBar.setPlayBtnPlayed(true);
                    }
                }
                break;
            case 336:
                isReadyToPlay = false;
                pause();
                bottomBar.setProBarPro(0);
                bottomBar.setStartTime(TimeUtils.formatTime(0L));
                wasPaused = true;
                if (completionListener != null) {
                    completionListener.onCompletion(videoView.getMediaPlayer());
                }
                break;
        }

        if (videoBlockView != null)
            videoBlockView.onPlayerStatusChanged(status);
    }

    @Override
    protected void setWifyViewStatus(int type) {
        switch (type) {
            case 0:
                if (noWifiView != null)
                    noWifiView.onPlayClick();
                break;
            case 1:
                if (noWifiView != null)
                    noWifiView.onWifiConnected();
                break;
            case 2:
                if (noWifiView != null)
                    noWifiView.retryPlay();
                break;
        }
    }

    public void setLoadingVisible(boolean flag) {
        if (loadingView != null)
            loadingView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * When false, scroll gestures change nothing, single taps only log, and togglePlayPause
     * returns false.
     */
    private boolean touchEnabled = true;

    public void setTouchEnable(boolean isTouch) {
        touchEnabled = isTouch;
    }

    /**
     * Shows or hides the play-mode panel depending on whether its container is shown now.
     */
    public void toggleModePanel() {
        if (isModePanelShowing()) {
            playModeView.hideContainer();
        } else {
            playModeView.showContainer();
        }
    }

    private boolean isModePanelShowing() {
        if (playModeView != null)
            return playModeView.isContainerShown();

        return false;
    }


    public void toggleSpeedPanel() {
        // Flips the speed panel between visible and gone; a missing panel makes this a no-op.
        if (speedView != null)
            speedView.setVisibility(speedView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private boolean isSpeedPanelShowing() {
        if (speedView != null)
            return speedView.getVisibility() == View.VISIBLE;

        return false;
    }

    /**
     * While dragging, progressPaused stops getCurrentTime from moving the thumb, and seekTarget
     * holds the chosen position until the drag ends.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        private long orginPosition;

        public void onStartTrackingTouch(SeekBar bar) {
            // The bars are shown with a one-hour timeout (60 * 60 * 1000 ms) so they stay up for
            // the whole drag, and message 1 is removed from uiHandler; the start position is kept
            // for the delta text.
            progressPaused = true;
            handleOrientation(60 * 60 * 1000);
            if (uiHandler != null)
                uiHandler.removeMessages(1);

            orginPosition = videoView.getCurrentPosition();
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only user drags set a target; progress set by code, as getCurrentTime does, is
            // ignored here.
            if (!fromUser) return;
            long duration = videoView.getDuration();
            // Example: duration 200000 at progress 30 gives 60000; from a start of 45000 the delta
            // is 15, shown with a leading plus.
            long newPosition = duration * progress / 100L;

            // Long division truncates toward zero, so a backward move keeps its own minus sign and
            // a move under 1000 shows 0.
            long deltaTime = (newPosition - orginPosition) / 1000;
            String seekText = "";
            if (newPosition > orginPosition) {
                seekText = TimeUtils.formatTime(newPosition) + "/" + TimeUtils.formatTime(duration) + "\n+" + deltaTime + "秒";
            } else {
                seekText = TimeUtils.formatTime(newPosition) + "/" + TimeUtils.formatTime(duration) + "\n" + deltaTime + "秒";
            }
            seekTarget = newPosition;
            setFastForward(seekText);
        }

        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar bar) {
            hideVolumeInfo();
            // Cleared before the seek so the getCurrentTime call below refreshes the bar.
            progressPaused = false;
            AppLogger.logInfoAndSave(true, "IjkPlayerView", "this will seek");
            // Only a set target (-1 means none) is sought, and a 0 target is sent as 1 ms, the
            // same rule as gesture seeks. Afterwards seekTarget returns to -1, meaning no pending
            // seek.
            if (seekTarget >= 0L)
                seekTo(seekTarget <= 0 ? 1 : seekTarget);
            seekTarget = -1L;
            // After the seek, progress is refreshed and the bars return to the normal 5000 ms
            // hide.
            getCurrentTime();
            handleOrientation(5000);

            if (progressListener != null)
                progressListener.onVideoProgress(bar.getProgress(), true);
            SensorsDataAutoTrackHelper.trackViewOnClick(bar);
        }
    };

    /**
     * The first scroll after each down fixes the gesture's kind, seek or volume or brightness,
     * until the next down.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        private boolean firstTouch;
        private boolean volumeControl;
        private boolean seekControl;

        @Override
        public boolean onDown(MotionEvent e) {
            firstTouch = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Locked or in the play-circle state, scrolls are not turned into seek, volume or
            // brightness changes.
            if (isLocked || orientationPaused) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // x holds the current Y and y the current X, so deltaY is start Y minus current Y
            // (positive when moving up) and deltaX is start X minus current X.
            float mOldX = e1.getX(), mOldY = e1.getY();
            float x = e2.getY(), y = e2.getX();
            float deltaY = mOldY - x;
            float deltaX = mOldX - y;
            if (firstTouch) {
                // A tie between the scroll distances counts as a seek; a start in the right half
                // of the screen width controls volume, the left half brightness.
                seekControl = Math.abs(distanceX) >= Math.abs(distanceY);
                volumeControl = mOldX > getResources().getDisplayMetrics().widthPixels * 0.5f;
                firstTouch = false;
            }

            if (touchEnabled) {
                if (seekControl) {
                    // Moving right by 270 px on a 1080 px wide video view passes 0.25.
                    onHorizontalScroll(-deltaX / videoView.getWidth());
                } else {
                    // Moving up by 200 px on an 800 px tall video view passes 0.25 to the volume
                    // or brightness adjuster.
                    float percent = deltaY / videoView.getHeight();
                    if (volumeControl) {
                        adjustVolumeByGesture(percent);
                    } else {
                        adjustBrightness(percent);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Taps are ignored when touch is disabled or a remote source has no network; each case
            // still returns true, so the tap counts as handled.
            if(!touchEnabled){

                AppLogger.logInfoAndSave(true, "IjkPlayerView", "this cannot touch enable");

                return true;
            }

            if(!NetworkUtils.isNetworkAvailable(getContext().getApplicationContext()) && !isLocalFile()){
                AppLogger.logInfoAndSave(true, "IjkPlayerView", "network cannot use, in single tap");
                return true;
            }
            // In order of priority: a visible play circle with the video not playing toggles play;
            // with no panel open the bars toggle; otherwise the open mode panel closes, or else
            // the speed panel.
            if(playCircleView.getVisibility() == View.VISIBLE && !isPlaying()){
                AppLogger.logInfoAndSave(true, "IjkPlayerView", "will call togle play");
                togglePlay();
            }else if(!isModePanelShowing() && !isSpeedPanelShowing()) {
                toggleControlBar();
            } else if (isModePanelShowing()) {
                toggleModePanel();
            } else {
                toggleSpeedPanel();
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The auto-hide is pushed back only when the toggle really ran; in the play-circle
            // state or while locked a double tap does nothing.
            if (!orientationPaused && !isLocked && togglePlayPause()) {
                scheduleControllerHide(5000);
            }
            return true;
        }
    };

    /**
     * Returns false and leaves playback unchanged when touch is disabled, or when a remote source
     * has no network, in which case a toast is shown; otherwise it toggles play and returns true.
     */
    private boolean togglePlayPause() {
        AppLogger.logInfoAndSave(true, "IjkPlayerView", "switch play or pause");
        if(!touchEnabled){

            AppLogger.logInfoAndSave(true, "IjkPlayerView", "cannot touch enable");

            return false;
        }

        if(!NetworkUtils.isNetworkAvailable(getContext().getApplicationContext()) && !isLocalFile()){
            ToastUtil.show(getContext(), "网络连接错误");
            AppLogger.logInfoAndSave(true, "IjkPlayerView", "network cannot use");

            return false;
        }
        togglePlay();

        return true;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Single-pointer gestures go to the gesture detector; other pointer counts are ignored,
        // except three pointers in full screen, which rotate and scale the video.
        private static final int MODE_GESTURE = 1;
        private static final int MODE_IGNORE = 2;
        private static final int MODE_DISPLAY_TRANSFORM = 3;

        // Reset to MODE_GESTURE on each ACTION_DOWN; once a second pointer lands, the mode stays
        // non-gesture until the next down, so the gesture detector sees none of the rest of that
        // touch.
        private int touchMode = MODE_GESTURE;

        private PointF centroid = new PointF(0, 0);
        private float initialAngle = 0;
        private float initialDistance;
        private int pointerGroup = -1;
        private float scale;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int actionMasked = MotionEventCompat.getActionMasked(event);
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = MODE_GESTURE;
                    // Message 5 is removed from uiHandler at the start of every touch.
                    if (uiHandler != null)
                        uiHandler.removeMessages(5);

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The centroid, pointer group, starting angle, starting distance and current
                    // video transform are captured once, when the third finger lands, and the
                    // moves below work from them.
                    if (event.getPointerCount() == 3 && immersiveMode) {
                        hideVolumeInfo();
                        touchMode = MODE_DISPLAY_TRANSFORM;

                        MultiTouchUtils.computeCentroid(centroid, event);
                        pointerGroup = MultiTouchUtils.findClosestPointerGroup(event);
                        initialAngle = MultiTouchUtils.pointerGroupAngle(event, pointerGroup);
                        initialDistance = MultiTouchUtils.pointerGroupDistance(event, pointerGroup);
                        originalMatrix = videoView.getVideoTransform();
                    } else {
                        touchMode = MODE_IGNORE;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == MODE_DISPLAY_TRANSFORM) {
                        float currentAngle = MultiTouchUtils.pointerGroupAngle(event, pointerGroup);
                        // Rotation is set from the angle change since the third finger landed, and
                        // the matrix is rebuilt from originalMatrix on each move, so the scale
                        // does not compound: a distance going from 150 to 300 scales by 2 around
                        // the centroid.
                        videoView.setVideoRotation((int) (currentAngle - initialAngle));
                        displayMatrix.set(originalMatrix);
                        float currentDistance = MultiTouchUtils.pointerGroupDistance(event, pointerGroup);
                        scale = currentDistance / initialDistance;
                        displayMatrix.postScale(scale, scale, centroid.x, centroid.y);
                        videoView.setVideoTransform(displayMatrix);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (touchMode == MODE_DISPLAY_TRANSFORM) {
                        // The last scale of the gesture goes to zoomBy, and its result is stored
                        // in isReady, which setFullScreen checks before it zooms or resets.
                        isReady = videoView.zoomBy(scale);
                    }
                    touchMode = MODE_IGNORE;
                    break;
            }
            // Multi-touch events return false without reaching the gesture detector.
            if (touchMode != MODE_GESTURE) {
                return false;
            }
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            // onGestureEnd runs only on an up event that the detector did not consume.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                onGestureEnd();
            }
            return false;
        }
    };

    public void setNowifiSize(long size) {
        // Only with a no-wifi view present is the size given and this player attached to it.
        if (noWifiView != null) {
            AppLogger.logInfoAndSave(true, "IjkPlayerView", "setNowifiSize noWifiView != null");
            noWifiView.setNeededSize(size);
            noWifiView.setPlayer(this);
        }
    }

    public void setOnVideoPlay(PlayCallback callback) {
        onVideoPlayCallback = callback;
    }

    public void setOnAudioPlay(OnAudioPlayListener callback) {
        onAudioPlayCallback = callback;
    }

    public void onNextAction() {
        if (nextListener != null)
            nextListener.onNext();
    }

    /**
     * Asks the audio listener to switch; its boolean result is ignored here, unlike in the bottom
     * bar's audio button.
     */
    public void onOrientationRequest() {
        if (onAudioPlayCallback != null)
            onAudioPlayCallback.onAudioPlay();
    }

    /**
     * onSpeedPanelToggle gets SPEED_PANEL_ACTION, onPlayTimeReport gets the milliseconds from play
     * to status 3, and onDelayClose gets the delay chosen in the mode panel.
     */
    public interface PlayCallback {
        void onSpeedChanged(float speed);

        void onSpeedPanelToggle(int speedPanelAction);

        void onPlayTimeReport(long playTime);

        void onDelayClose(long delayMs);

        void onPlayStart();
    }

    /**
     * The result decides whether the bottom bar's audio button forces portrait: true does so when
     * an activity is bound.
     */
    public interface OnAudioPlayListener {
        boolean onAudioPlay();
    }

    public void hidePlayCircle() {
        // Hides the play circle only when it is visible and leaves it alone otherwise.
        if (playCircleView != null && playCircleView.getVisibility() == View.VISIBLE) {
            playCircleView.setVisibility(View.GONE);
        }
    }

    public void setBlockEventCallback(ViewVideoBlock.SpeedReportCallback callback) {
        // The stalled-playback view reports through this callback; with no such view the callback
        // is dropped.
        if (videoBlockView != null)
            videoBlockView.setCallback(callback);
    }

    /**
     * Applies the speed to the player, then to the bottom bar label, formatted by ViewSetSpeed,
     * and then to the speed panel.
     */
    public void setSpeedUpdataUi(float speed) {
        setSpeed(speed);
        bottomBar.setSpeedBtnText(ViewSetSpeed.formatSpeed(speed));
        speedView.applySpeed(speed, 0, true, false);
    }
}
