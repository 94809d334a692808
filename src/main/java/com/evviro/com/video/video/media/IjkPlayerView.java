/*
 * Builds a video player view on top of the base player view: it inflates the player layout, wires
 * the play, full-screen, lock, settings, reload and skip controls to an IjkVideoView, and keeps
 * the seek bar, time labels and overlays in step with playback. Touch input on the video box goes
 * first to a custom touch listener, which handles three-finger zoom and rotation itself and passes
 * single-finger events to a GestureDetector. That detector turns taps into play or control toggles
 * and scrolls into seeking, volume or brightness changes. Player status codes reach
 * onStatusChanged, which drives the loading, reload, thumbnail and skip overlays. State such as
 * controlsVisible, isLocked, needRestart and canRecover is shared by these paths and decides which
 * controls each one may show.
 */
package com.evviro.com.video.video.media;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.tortavan.loadingview.library.LoadingView;
import com.alvalia.kt.corelibrary.util.Logger;
import com.evviro.com.video.R;
import com.evviro.com.video.video.util.AnimUtil;
import com.evviro.com.video.video.util.ScreenUtil;
import com.evviro.com.video.video.util.TimeFormatter;
import com.evviro.com.video.video.util.TouchGestureUtil;

public class IjkPlayerView extends IjkBasePlayerView implements View.OnClickListener {
    /**
     * Holds the title and top bars; it switches between full-screen and window modes whenever the
     * control bar is shown or hidden.
     */
    private IjkPlayerTopView topView;

    /**
     * Shows a screenshot while playback is suspended by pausePlayback, and is hidden again once
     * status 3 reports the first rendered frame.
     */
    public ImageView thumbView;
    public View shadeView;

    /**
     * Shown during buffering, restarts and seeks, and hidden once playback has started and
     * buffering ends.
     */
    private LoadingView loadingView;
    private TextView brightnessText;
    private TextView volumeText;
    private TextView fastForwardText;
    /**
     * Container for the volume, brightness and fast-forward labels; it is shown by whichever of
     * these is updated and hidden only by hideFastForwardInfo or hideViews.
     */
    private FrameLayout touchLayout;
    private ImageView playButton;
    private ImageView playCircleButton;
    private ImageView playNextButton;
    private TextView currentTimeText;
    private SeekBar seekBar;
    private TextView durationText;
    private ImageView fullscreenButton;
    private LinearLayout bottomBar;
    private FrameLayout bottomLayout;
    /**
     * The box that receives every touch on the video through touchListener.
     */
    private FrameLayout videoBox;
    private ImageView lockButton;
    private TextView recoverText;
    private IjkPlayerNoWifiView noWifiView;
    private View reloadLayout;
    private TextView reloadText;
    /**
     * Expands and collapses by animating its height between zero and aspectGroupWidth.
     */
    private RadioGroup aspectGroup;
    private TextView settingsText;

    /**
     * Bound in initMoreView; toggleMoreView fades it in or out and release() releases it.
     */
    public IjkPlayerMoreView moreView;

    /**
     * Views must be looked up in initView before initListeners runs, because initListeners
     * configures the seek bar and video box found there.
     */
    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListeners();
    }

    /**
     * Set through setOnVideoPlay and called only when the play button or the play circle is
     * clicked, before togglePlay runs.
     */
    private OnPlayListener playListener;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    @Override
    protected void initView(Context context) {
        // The base initialization runs before the layout is inflated, so the views looked up below
        // come from layout_player_view.
        super.initView(context);
        Logger.debug("IjkPlayerView", "in init view");
        View.inflate(context, R.layout.layout_player_view, this);

        videoView = (IjkVideoView) findViewById(R.id.video_view);

        thumbView = (ImageView) findViewById(R.id.iv_thumb);
        shadeView = findViewById(R.id.view_shade);

        loadingView = (LoadingView) findViewById(R.id.pb_loading);

        volumeText = (TextView) findViewById(R.id.tv_volume);
        brightnessText = (TextView) findViewById(R.id.tv_brightness);
        fastForwardText = (TextView) findViewById(R.id.tv_fast_forward);
        touchLayout = (FrameLayout) findViewById(R.id.fl_touch_layout);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playNextButton = (ImageView) findViewById(R.id.iv_play_next);
        currentTimeText = (TextView) findViewById(R.id.tv_cur_time);
        seekBar = (SeekBar) findViewById(R.id.player_seek);
        durationText = (TextView) findViewById(R.id.tv_end_time);
        fullscreenButton = (ImageView) findViewById(R.id.iv_fullscreen);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        bottomLayout = (FrameLayout) findViewById(R.id.fl_bottom_bar);
        videoBox = (FrameLayout) findViewById(R.id.fl_video_box);
        lockButton = (ImageView) findViewById(R.id.iv_player_lock);
        playCircleButton = (ImageView) findViewById(R.id.iv_play_circle);
        recoverText = (TextView) findViewById(R.id.tv_recover_screen);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        reloadLayout = findViewById(R.id.fl_reload_layout);

        settingsText = (TextView) findViewById(R.id.tv_settings);
        aspectGroup = (RadioGroup) findViewById(R.id.aspect_ratio_group);
        // The group is collapsed and expanded through its height, and that height is four aspect
        // button sizes.
        aspectGroupWidth = getResources().getDimensionPixelSize(R.dimen.aspect_btn_size) * 4;
        aspectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button passes its own ratio code to the video view; after any
                // selection the group collapses to zero height over 150 ms.
                if (checkedId == R.id.aspect_fit_parent) {
                    videoView.setAspectRatio(0);
                } else if (checkedId == R.id.aspect_fit_screen) {
                    videoView.setAspectRatio(1);
                } else if (checkedId == R.id.aspect_16_and_9) {
                    videoView.setAspectRatio(4);
                } else if (checkedId == R.id.aspect_4_and_3) {
                    videoView.setAspectRatio(5);
                }
                AnimUtil.animateHeight(aspectGroup, aspectGroupWidth, 0, 150);
            }
        });
        topView = (IjkPlayerTopView) findViewById(R.id.ijk_top_view);
        // Binding hands the top view both this player and the activity so that its bars can act on
        // them.
        topView.bind(this, activity);
        noWifiView = (IjkPlayerNoWifiView) findViewById(R.id.ijk_no_wifi);
        mediaQualityView = findViewById(R.id.fl_media_quality);
        // The more view and the skip views must be set up after inflation, because both look up
        // children of the inflated layout.
        initMoreView();
        initSkipViews();
        playButton.setOnClickListener(this);
        playNextButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        playCircleButton.setOnClickListener(this);
        recoverText.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        reloadText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The seek bar works on a 0 to 1000 scale rather than in milliseconds; updateProgress and
        // the seek handlers convert between the two with the video duration.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // The gesture detector receives only the events that touchListener passes on while a
        // single finger is down.
        gestureDetector = new GestureDetector(activity, gestureListener);
        // Making the box clickable lets it keep getting the whole gesture, because touchListener
        // returns false for every event it does not consume.
        videoBox.setClickable(true);
        videoBox.setOnTouchListener(touchListener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Height and screen width are captured once, on the first layout where viewHeight is still
        // 0; later layouts, including rotation, leave them unchanged.
        if (viewHeight == 0) {
            viewHeight = getHeight();
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
    }

    @Override
    public void onResume() {
        // Nothing is restored when the video view was never found.
        if (videoView == null) {
            return;
        }
        // pausePlayback sets this flag, so render mode 2 is applied again only after a pause.
        if (needRestoreRender) {
            videoView.setRender(2);
            needRestoreRender = false;
        }
        videoView.resumeVideo();
        // The orientation listener stays off while the screen is locked or playback is paused, so
        // the device can't rotate the player at those times.
        if (!isLocked && !isPaused) {
            orientationListener.enable();
        }
        // pendingSeek is -1 when no position is waiting to be restored; pausePlayback stores the
        // current position here and resetPlayer stores 0.
        if (pendingSeek != -1) {
            seekTo(pendingSeek);
            pendingSeek = -1;
        }
        refreshAfterResume();
    }

    /**
     * Call this when the host pauses; onResume undoes it by restoring the render, resuming the
     * video and seeking back to the saved position.
     */
    public void pausePlayback() {
        playButton.setSelected(false);
        if (orientationListener != null) {
            orientationListener.disable();
        }
        needRestoreRender = true;

        if (videoView != null) {
            // The position is read before suspending so that onResume can seek back to it.
            pendingSeek = videoView.getCurrentPosition();
            videoView.suspendVideo();
            Bitmap bitmap = videoView.getScreenshot();
            Logger.debug("IjkPlayerView", "Activity.onPause() screenshot =  "+bitmap);
            // A screenshot is placed only when the thumbnail is not already visible, so a
            // thumbnail that is already on screen is not replaced.
            if (thumbView != null && thumbView.getVisibility() != VISIBLE ) {
                thumbView.setImageBitmap(bitmap);
                thumbView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public Bitmap getScreenshot() {
        if (videoView != null) {
            return videoView.getScreenshot();
        }
        return null;
    }

    @Override
    public int release() {
        // The position returned by the base release is passed on unchanged after the more view has
        // been released.
        int position = super.release();
        if (moreView != null) {
            moreView.release();
        }
        return position;
    }

    /**
     * Returns true when it started leaving either full-screen mode and false when the view was
     * already in window mode.
     */
    public boolean exitFullScreen() {
        // Always-full-screen mode is checked first and handled by its own exit method.
        if (alwaysFullScreen) {
            exitAlwaysFullScreen();
            Logger.debug("IjkPlayerView","mIsAlwaysFullScreen");
            return true;
        } else if (isFullScreen) {
            Logger.debug("IjkPlayerView","mIsFullscreen");
            // Forcing portrait lets the orientation change bring the view out of full screen.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Leaving full screen also clears the lock, because the lock button is hidden outside
            // full screen and could not be used to unlock.
            if (isLocked) {
                isLocked = false;
                lockButton.setSelected(false);
                setControlBarVisible(controlsVisible);
            }
            return true;
        }
        return false;
    }

    @Override
    public IjkBasePlayerView setTitle(String title) {
        if (topView != null) {
            topView.setTitle(title);
        }
        return super.setTitle(title);
    }

    @Override
    public void play() {
        super.play();
        if (noWifiView != null) {
            noWifiView.hideLayout();
        }
        // start() is called only when the video is not already playing; the 10086 message is sent
        // at the same time as the play button is selected.
        if (!videoView.isPlaying()) {
            playButton.setSelected(true);
            videoView.start();
            if (handler != null) {
                handler.sendEmptyMessage(10086);
            }
        }
        // After resetPlayer, the first play hides the play circle, shows the loading view and
        // marks the controls hidden until the status callbacks take over.
        if (needRestart) {
            needRestart = false;
            playCircleButton.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            controlsVisible = false;
        }
    }

    @Override
    public void showLoading() {
        // The reload prompt is hidden first so that the loading view replaces it and the two are
        // never shown together.
        reloadLayout.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        super.showLoading();
    }

    @Override
    public void onPaused() {
        super.onPaused();
        playButton.setSelected(false);
    }

    @Override
    public void resetPlayer() {
        // needRestart makes setControlBarVisible show only the play circle and makes the gesture
        // handlers ignore scrolls and double taps until play() clears it.
        needRestart = true;
        // A pending seek of 0 makes the next onResume start playback from the beginning.
        pendingSeek = 0;
        stopInternal();
        videoView.setRender(2);
    }

    /**
     * Only one group of controls is switched, chosen in this order: the play circle while a
     * restart is pending, else only the lock button while locked, else the full bottom and top
     * bars.
     */
    private void setControlBarVisible(boolean visible) {
        if (needRestart) {
            playCircleButton.setVisibility(visible ? VISIBLE : GONE);
        } else if (isLocked) {
            lockButton.setVisibility(visible ? VISIBLE : GONE);
        } else {
            bottomBar.setVisibility(visible ? VISIBLE : GONE);
            bottomLayout.setVisibility(visible ? VISIBLE : GONE);
            // Hiding the bars also collapses the aspect ratio group so that it is not left open on
            // its own.
            if (!visible) {
                setAspectGroupVisible(false);
            }
            // The lock and recover controls appear only in full screen; in window mode they stay
            // hidden whatever visible says.
            if (isFullScreen) {
                topView.setFullscreenMode(visible);
                lockButton.setVisibility(visible ? VISIBLE : GONE);
                if (canRecover) {
                    recoverText.setVisibility(visible ? VISIBLE : GONE);
                }
            } else {
                topView.setWindowMode(visible);
                lockButton.setVisibility(GONE);
                if (canRecover) {
                    recoverText.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    protected void hideViews(boolean isLockControls) {
        super.hideViews(isLockControls);
        touchLayout.setVisibility(GONE);
        topView.hideAllBars();
        bottomBar.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);

        setAspectGroupVisible(false);
        // When called with true, as toggleLock does, the lock button keeps its visibility and
        // controlsVisible is left as it was, so the user can still unlock.
        if (!isLockControls) {
            lockButton.setVisibility(GONE);
            controlsVisible = false;
        }
        if (canRecover) {
            recoverText.setVisibility(GONE);
        }
        cancelHideTimer();
    }

    /**
     * Flips between shown and hidden; once shown, the bars are hidden again by hideRunnable after
     * 5000 ms and by scheduleHide.
     */
    private void toggleControlBar() {
        controlsVisible = !controlsVisible;
        setControlBarVisible(controlsVisible);
        if (controlsVisible) {
            if (handler != null) {
                handler.postDelayed(hideRunnable, 5000L);
                handler.sendEmptyMessage(10086);
            }
            scheduleHide();
        } else {
            cancelHideTimer();
        }
    }

    /**
     * A timeout of 0 keeps the bars on screen until something else hides them; any other value, in
     * milliseconds, hides them through hideRunnable.
     */
    private void showControlBar(int timeout) {
        // Progress is refreshed only when the bars were hidden, so the labels are current when
        // they reappear.
        if (!controlsVisible) {
            updateProgress();
            controlsVisible = true;
        }
        setControlBarVisible(true);
        handler.sendEmptyMessage(10086);
        // Any hide already queued is removed before the new timeout is posted, so only the latest
        // timeout applies.
        handler.removeCallbacks(hideRunnable);
        if (timeout != 0) {
            handler.postDelayed(hideRunnable, timeout);
        }
    }


    /**
     * Locking stops orientation changes and hides every control except the lock button.
     */
    private void toggleLock() {
        isLocked = !isLocked;
        lockButton.setSelected(isLocked);
        if (isLocked) {
            orientationListener.disable();
            hideViews(true);
        } else {
            // When unlocking, orientation tracking resumes only if playback is not paused, the
            // same rule that onResume uses.
            if (!isPaused) {
                orientationListener.enable();
            }
            topView.showPortraitBar();
            bottomBar.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
            if (canRecover) {
                recoverText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Showing animates the height from 0 to aspectGroupWidth over 150 ms; hiding sets the height
     * to 0 at once, with no animation.
     */
    private void setAspectGroupVisible(boolean visible) {
        if (visible) {
            AnimUtil.animateHeight(aspectGroup, 0, aspectGroupWidth, 150);
        } else {
            aspectGroup.getLayoutParams().height = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click refreshes the controls first, whichever button was pressed.
        refreshControls();
        int id = v.getId();

        if (id == R.id.iv_play || id == R.id.iv_play_circle) {
            Logger.debug("IjkPlayerView", "onPlay onClick");
            if (playListener != null) {
                playListener.onPlay();
            }
            togglePlay();
        } else if (id == R.id.iv_fullscreen) {
            toggleFullScreen();
        } else if (id == R.id.iv_player_lock) {
            toggleLock();
        } else if (id == R.id.iv_media_quality) {
            // The quality button has no action here.
        } else if (id == R.id.iv_cancel_skip) {
            // Cancelling removes the pending automatic hide before hiding, so skipRunnable does
            // not run again later.
            handler.removeCallbacks(skipRunnable);
            hideSkipLayout();
        } else if (id == R.id.tv_do_skip) {
            // Jumping to the skip position shows loading and seeks; hideSkipLayout then resets
            // skipPosition to -1.
            loadingView.setVisibility(VISIBLE);
            seekTo(skipPosition);
            handler.removeCallbacks(skipRunnable);
            hideSkipLayout();
            updateProgress();
        } else if (id == R.id.tv_recover_screen) {
            // Restoring the transform undoes any three-finger zoom or rotation, and clearing
            // canRecover keeps the recover label hidden afterwards.
            videoView.restoreTransform(true);
            canRecover = false;
            recoverText.setVisibility(GONE);
        } else if (id == R.id.tv_settings) {
            toggleMoreView();
        } else if (id == R.id.tv_reload) {
            // Reload only shows the loading state; showLoading hides the reload layout and then
            // calls the base implementation.
            showLoading();
        } else if (id == R.id.iv_play_next) {
            playNext();
        }
    }

    @Override
    protected void setFullScreen(boolean fullScreen) {
        // isFullScreen is updated right after the base call, before the layout, background and
        // control updates below read it.
        super.setFullScreen(fullScreen);
        isFullScreen = fullScreen;
        updateLayoutForMode(fullScreen);
        updateBackgroundForMode(fullScreen);
        fullscreenButton.setSelected(fullScreen);
        // Posting hideRunnable hides the controls after each mode switch.
        handler.post(hideRunnable);

        playNextButton.setVisibility(fullScreen ? VISIBLE : GONE);
        if (fullScreen) {
            ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            // In full screen the bottom layout takes one third of the screen height, for example
            // 360 px on a 1080 px tall screen.
            params.height = ScreenUtil.getScreenHeight(activity) / 3;
            bottomLayout.setLayoutParams(params);
            topView.showPortraitBar();
        }
        // The rounded background moves to the bottom layout in full screen and to the bottom bar
        // in window mode; the other view gets a transparent background.
        bottomLayout.setBackgroundResource(fullScreen ?
                R.drawable.shape_bg_video_view : android.R.color.transparent);
        bottomBar.setBackgroundResource(fullScreen ?
                android.R.color.transparent : R.drawable.shape_bg_video_view);

        // The more view closes when the player leaves full screen.
        if (moreShown && !fullScreen) {
            toggleMoreView();
        }

        // A zoomed video keeps its zoom in full screen, with scale 1.0 applied to the current
        // transform, and is reset to normal when the player returns to window mode.
        if (canRecover) {
            if (fullScreen) {
                videoView.applyScale(1.0f);
                recoverText.setVisibility(controlsVisible ? VISIBLE : GONE);
            } else {
                videoView.restoreTransform(false);
                recoverText.setVisibility(GONE);
            }
        }
        if (!fullScreen) {
            setAspectGroupVisible(false);
        }
    }

    @Override
    protected int updateProgress() {
        // While the user drags the seek bar this returns 0 and leaves the bar alone, so the bar
        // does not jump back to the playing position.
        if (videoView == null || isSeeking) {
            return 0;
        }
        int position = videoView.getCurrentPosition();
        // The position never drops below lastPosition, so the time shown does not go backwards
        // after an interruption and restart.
        position = Math.max(position, lastPosition);
        int duration = videoView.getDuration();
        if (duration > 0) {
            // The position is turned into a value out of 1000, with long math so the
            // multiplication does not overflow; for example 30000 of 120000 gives 250.
            int pos = (int) (position * 1000L / duration);
            seekBar.setProgress(pos);
            if (progressListener != null) {
                progressListener.onProgress(pos, false);
            }
        }
        int percent = videoView.getBufferPercentage();
        // The buffer percentage is scaled to the same 0 to 1000 range, so 45% becomes 450.
        seekBar.setSecondaryProgress(percent * 10);
        currentTimeText.setText(TimeFormatter.format(position));
        durationText.setText(TimeFormatter.format(duration));
        if (bufferListener != null) {
            bufferListener.onBufferUpdate(position, percent, duration);
        }
        return position;
    }

    @Override
    protected void setFastForward(String info) {
        super.setFastForward(info);
        if (touchLayout.getVisibility() == GONE) {
            touchLayout.setVisibility(VISIBLE);
        }
        if (fastForwardText.getVisibility() == GONE) {
            fastForwardText.setVisibility(VISIBLE);
        }
        fastForwardText.setText(info);
    }

    @Override
    protected void hideFastForwardInfo() {
        if (touchLayout.getVisibility() == VISIBLE) {
            fastForwardText.setVisibility(GONE);
            volumeText.setVisibility(GONE);
            brightnessText.setVisibility(GONE);
            touchLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void setVolumeInfo(int volume) {
        if (touchLayout.getVisibility() == GONE) {
            touchLayout.setVisibility(VISIBLE);
        }
        if (volumeText.getVisibility() == GONE) {
            volumeText.setVisibility(VISIBLE);
        }
        // Integer division rounds the percentage down; for example volume 7 with maxVolume 15
        // shows 46%.
        volumeText.setText((volume * 100 / maxVolume) + "%");
    }

    @Override
    protected void setBrightnessInfo(float brightness) {
        if (touchLayout.getVisibility() == GONE) {
            touchLayout.setVisibility(VISIBLE);
        }
        if (brightnessText.getVisibility() == GONE) {
            brightnessText.setVisibility(VISIBLE);
        }
        // Brightness in the 0 to 1 range is rounded up to whole percent, so 0.333 shows 34%.
        brightnessText.setText((int) (Math.ceil(brightness * 100)) + "%");
    }

    /**
     * Runs when a single-finger gesture ends without the detector consuming it, and applies any
     * seek that scrollSeek left in seekPosition.
     */
    private void finishSeek() {
        // It seeks only when a target was set (not -1) and differs from the current position.
        if (seekPosition >= 0 && seekPosition != videoView.getCurrentPosition()) {
            seekTo((int) seekPosition);
            int duration = videoView.getDuration();
            // A zero duration gives progress 0 instead of dividing by zero.
            int progress = duration == 0 ? 0 : (int) ((seekPosition * 1000L) / duration);
            seekBar.setProgress(progress);
            if (progressListener != null) {
                progressListener.onProgress(progress, true);
            }
            seekPosition = -1;
        }
        hideFastForwardInfo();
        refreshControls();
        // Resetting these to -1 marks that the next volume or brightness gesture starts fresh.
        pendingVolume = -1;
        pendingBrightness = -1f;
    }

    /**
     * A drag on the seek bar updates only the preview; the video seeks once, when the drag ends.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // The playback position when the drag began, used to show how far the drag has moved.
        private long startPosition;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
            // A one-hour timeout keeps the bars visible for the whole drag; onStopTrackingTouch
            // replaces it with 5000 ms.
            showControlBar(3600000);
            if (handler != null) {
                handler.removeMessages(10086);
            }
            // Periodic 10086 messages are removed for the duration of the drag, and updateProgress
            // also returns early while isSeeking is true.
            startPosition = videoView.getCurrentPosition();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes made by code, such as those from updateProgress, are ignored, so only user
            // drags set a seek target.
            if (!fromUser) {
                return;
            }
            long duration = videoView.getDuration();
            // Progress is mapped back to a position; for example progress 500 with a 200000
            // duration gives 100000, and with a start of 40000 the offset is 60.
            seekPosition = progress * duration / 1000L;
            int offset = (int) ((seekPosition - startPosition) / 1000);

            String info;
            // A plus sign is added only for forward moves; a backward offset is negative and so
            // already carries its minus sign.
            if (seekPosition > startPosition) {
                info = TimeFormatter.format(seekPosition) + "/" +
                        TimeFormatter.format(duration) + "\n+" + offset + "秒";
            } else {
                info = TimeFormatter.format(seekPosition) + "/" +
                        TimeFormatter.format(duration) + "\n" + offset + "秒";
            }
            setFastForward(info);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            hideFastForwardInfo();
            isSeeking = false;
            // A seek happens only when onProgressChanged set a target, so a tap on the bar that
            // reported no user change does not seek.
            boolean moved = seekPosition >= 0;
            if (moved) {
                seekTo((int) seekPosition);
            }
            seekPosition = -1;
            updateProgress();
            showControlBar(5000);
            // Listeners hear about the final progress only after a real seek, and the true flag
            // marks it as coming from the user.
            if (moved && progressListener != null) {
                progressListener.onProgress(seekBar.getProgress(), true);
            }
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // The direction and the side of the screen are fixed by the first scroll event of each
        // gesture; onDown resets firstScroll for the next gesture.
        private boolean firstScroll;
        private boolean horizontalScroll;
        private boolean screenHalf;

        @Override
        public boolean onDown(MotionEvent e) {
            firstScroll = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Scrolls do nothing while the screen is locked or a restart is pending.
            if (isLocked || needRestart) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            float oldX = e1.getX(), oldY = e1.getY();
            // moveX holds the vertical distance and moveY the horizontal one, each measured from
            // the gesture's start point and positive toward the top or the left.
            float moveX = oldY - e2.getY();
            float moveY = oldX - e2.getX();
            if (firstScroll) {
                float absDX = Math.abs(distanceX);
                float absDY = Math.abs(distanceY);
                // The first event's step decides the direction; equal steps count as horizontal.
                horizontalScroll = absDX >= absDY;
                // A start point right of the screen's centre controls volume and one on the left
                // controls brightness.
                screenHalf = oldX > getResources().getDisplayMetrics().widthPixels * 0.5f;
                firstScroll = false;
            }
            if (horizontalScroll) {
                // Dragging right seeks forward by the fraction of the video width covered; for
                // example moving from x=100 to x=400 on a 1000 px wide video passes 0.3.
                scrollSeek(-moveY / videoView.getWidth());
            } else {
                // An upward drag gives a positive fraction of the video height, for example 0.25
                // for 200 px on an 800 px tall video.
                float percent = moveX / videoView.getHeight();
                if (screenHalf) {
                    adjustVolume(percent);
                } else {
                    adjustBrightness(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // While the play circle is visible and the player is not ready, a tap starts playback
            // instead of toggling the controls.
            if (playCircleButton.getVisibility() == VISIBLE &&
                    !isReady()) {
                togglePlay();
                return true;
            }
            // An open more view is closed by a tap before the control bar is toggled.
            if (moreShown) {
                toggleMoreView();
            } else {
                toggleControlBar();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps are swallowed while a restart is pending, and while locked they do
            // nothing apart from being consumed.
            if (needRestart) {
                return true;
            }
            if (!isLocked) {
                refreshControls();
                togglePlay();
            }
            return true;
        }
    };

    private View.OnTouchListener touchListener = new OnTouchListener() {
        // 1: single touch, 2: multi touch, 3: three-finger zoom and rotate
        private int touchMode = 1;
        // Centre of the three fingers when the gesture began; scaling is done around this point.
        private PointF midPoint = new PointF(0, 0);
        // Finger spread when the gesture began; the later spread divided by it gives the scale.
        private float initialSpread;
        private float startRotation = 0f;
        private int pointerId = -1;
        // The last scale computed during the move, applied to the video when a finger lifts.
        private float scale;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture starts in single-touch mode and stops the automatic hide of
                    // the controls.
                    touchMode = 1;
                    handler.removeCallbacks(hideRunnable);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zoom and rotate mode starts only when a third finger touches down in full
                    // screen; any other extra finger switches to multi-touch mode, which the
                    // gesture detector never receives.
                    if (event.getPointerCount() == 3 && isFullScreen) {
                        hideFastForwardInfo();
                        touchMode = 3;
                        TouchGestureUtil.midPoint(midPoint, event);
                        pointerId = TouchGestureUtil.getPointerId(event);
                        startRotation = TouchGestureUtil.rotation(event, pointerId);
                        initialSpread = TouchGestureUtil.spacing(event, pointerId);
                        // The transform at the start of the gesture is the base that each move
                        // scales from again, so scaling does not build up across moves.
                        startMatrix = videoView.getVideoTransform();
                    } else {
                        touchMode = 2;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (touchMode == 3) {
                        // canRecover is true only when applyScale reports it, and the recover
                        // label appears only if the controls are currently shown.
                        canRecover = videoView.applyScale(scale);
                        if (canRecover && controlsVisible) {
                            recoverText.setVisibility(VISIBLE);
                        }
                    }
                    // After any finger lifts, the gesture stays in multi-touch mode until the next
                    // ACTION_DOWN, so leftover single-finger moves are not treated as scrolls.
                    touchMode = 2;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 3) {
                        float rotation = TouchGestureUtil.rotation(event, pointerId);
                        // Rotation is set as the angle turned since the gesture began, truncated
                        // to whole degrees.
                        videoView.setVideoRotation((int) (rotation - startRotation));
                        currentMatrix.set(startMatrix);
                        float newDist = TouchGestureUtil.spacing(event, pointerId);
                        scale = newDist / initialSpread;
                        currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        videoView.setVideoTransform(currentMatrix);
                    }
                    break;
                default:
                    break;
            }
            // Only single-touch gestures reach the gesture detector; an ACTION_UP the detector
            // does not consume ends any scroll seek.
            if (touchMode == 1) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                int action2 = MotionEventCompat.getActionMasked(event);
                if (action2 == MotionEvent.ACTION_UP) {
                    finishSeek();
                }
            }
            return false;
        }
    };

    /**
     * Position to offer for skipping to; -1 means no skip is offered, and hideSkipLayout resets it
     * to this value.
     */
    private int skipPosition = -1;

    private View skipLayout;
    private ImageView cancelSkipButton;
    private TextView skipTimeText;
    private TextView doSkipText;
    /**
     * Hides the skip prompt when its 15000 ms display time runs out.
     */
    private Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            hideSkipLayout();
        }
    };

    @Override
    public int getCurPosition() {
        return videoView.getCurrentPosition();
    }

    private void initSkipViews() {
        skipLayout = findViewById(R.id.ll_skip_layout);
        cancelSkipButton = (ImageView) findViewById(R.id.iv_cancel_skip);
        skipTimeText = (TextView) findViewById(R.id.tv_skip_time);
        doSkipText = (TextView) findViewById(R.id.tv_do_skip);
        cancelSkipButton.setOnClickListener(this);
        doSkipText.setOnClickListener(this);
    }

    private void showSkipLayout() {
        // The prompt shows only when a skip position is set and the layout is currently gone, so
        // repeated status events don't restart the animation or the timer.
        if (skipPosition == -1 || skipLayout.getVisibility() != GONE) {
            return;
        }
        skipLayout.setVisibility(VISIBLE);
        skipTimeText.setText(TimeFormatter.format(skipPosition));
        // The prompt slides in from the right screen edge over 800 ms and hides itself after 15000
        // ms unless a click hides it first.
        AnimUtil.slideHorizontally(skipLayout, screenWidth, 0, 800);
        handler.postDelayed(skipRunnable, 15000);
    }

    private void hideSkipLayout() {
        if (skipLayout.getVisibility() == GONE) {
            return;
        }
        // The layout slides out to the left and fades over 500 ms, and becomes GONE only when the
        // animation ends.
        ViewCompat.animate(skipLayout).translationX(-skipLayout.getWidth()).alpha(0).setDuration(500)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        skipLayout.setVisibility(GONE);
                    }
                }).start();
        // skipPosition is cleared at once, not when the animation ends, so showSkipLayout won't
        // bring the prompt back in the meantime.
        skipPosition = -1;
    }

    @Override
    protected void onStatusChanged(int what) {
        Logger.debug("IjkPlayerView", "status is:" + what);
        switch (what) {
            case 701: // buffering started
                // The loading view stays hidden while a restart is pending, because play() shows
                // it separately then.
                isBuffering = true;
                if (!needRestart) {
                    loadingView.setVisibility(VISIBLE);
                }
                handler.removeMessages(10088);
                return;
            // Cases that break out of the switch, rather than return, run the shared code after it
            // that brings playback back to normal.
            case 702: // buffering ended
                break;
            case 3: // first video frame rendered
                isStarted = true;
                thumbView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
            case 332:
                return;
            case 336:
                // Playback is treated as complete when the interruption happened within 1000 ms of
                // the end; for example an interruption at 59200 of a 60000 duration gives 60200 >=
                // 60000.
                onPaused();
                if (videoView.getDuration() != -1 &&
                        videoView.getInterruptPosition() + 1000 >= videoView.getDuration()) {
                    isCompleted = true;
                    if (completionListener != null) {
                        completionListener.onCompletion(videoView.getMediaPlayer());
                    }
                    return;
                }
                // Otherwise the furthest position reached is kept in lastPosition and playback
                // restarts from 0; updateProgress then shows no earlier position than that.
                lastPosition = Math.max(videoView.getInterruptPosition(), lastPosition);
                seekTo(0);
                play();
                return;
            case 331:
                lastPosition = Math.max(videoView.getInterruptPosition(), lastPosition);
                onPaused();
                // With a known duration or after status 333, the player shows loading and sends
                // 10088; otherwise it swaps every overlay for the reload prompt.
                if (videoView.getDuration() != -1 || isRendering) {
                    loadingView.setVisibility(VISIBLE);
                    handler.sendEmptyMessage(10088);
                } else {
                    loadingView.setVisibility(GONE);
                    thumbView.setVisibility(GONE);
                    shadeView.setVisibility(GONE);
                    playCircleButton.setVisibility(GONE);
                    reloadLayout.setVisibility(VISIBLE);
                }
                return;
            case 333:
                isRendering = true;
                return;
            case 334:
                handler.removeMessages(10088);
                return;
            default:
                return;
        }
        // Shared code for statuses 702 and 3: clears buffering, hides the loading view once
        // playback has started, and removes the reload and shade overlays.
        isBuffering = false;
        if (isStarted) {
            loadingView.setVisibility(GONE);
        }
        reloadLayout.setVisibility(GONE);
        shadeView.setVisibility(GONE);

        // Removing before sending leaves a single 10086 message queued.
        handler.removeMessages(10086);
        handler.sendEmptyMessage(10086);
        if (skipPosition != -1) {
            showSkipLayout();
        }

        // When autoplay is on and the video reports that it is playing, lastPosition is reset and
        // the play button is brought in step with playback.
        if (videoView.isPlaying() && autoPlay) {
            lastPosition = 0;
            if (!playButton.isSelected()) {
                videoView.start();
                playButton.setSelected(true);
            }
        }
    }

    @Override
    protected void setWifyViewStatus(int status) {
        // Status 1 and status 2 each pass one call to the no-Wi-Fi view; any other value is
        // ignored.
        switch (status) {
            case 1: {
                if (noWifiView != null) {
                    noWifiView.pauseOnMobileData();
                }
                break;
            }
            case 2: {
                if (noWifiView != null) {
                    noWifiView.retry();
                }
                break;
            }
        }
    }

    private void initMoreView() {
        moreView = (IjkPlayerMoreView) findViewById(R.id.ijk_more);
        // The more view gets this player, the activity and the shared handler.
        moreView.bind(this, activity, handler);
    }

    public void setMoreSpeed(float offset) {
        if (moreView != null) {
            moreView.setSpeed(offset);
        }
    }

    /**
     * Falls back to normal speed, 1.0, when no more view was found.
     */
    public float getSpeed() {
        if (moreView != null) {
            return moreView.getCurrentSpeed();
        }
        return 1.0F;
    }

    private boolean moreShown = false;

    public void toggleMoreView() {
        // show2 is called every time, before either fade, and moreShown records which fade ran
        // last.
        moreView.show2();
        if (moreShown) {
            moreView.fadeOut();
            moreShown = false;
        } else {
            moreView.fadeIn();
            moreShown = true;
        }
    }

    public void hidePlayCircle() {
        if (playCircleButton != null && playCircleButton.getVisibility() == VISIBLE) {
            playCircleButton.setVisibility(GONE);
        }
    }

    /**
     * The no-Wi-Fi view gets the needed size and a reference to this player.
     */
    public void setNowifiSize(long neededSize) {
        if (noWifiView != null) {
            Logger.debug("IjkPlayerView", "setNowifiSize noWifiView != null");
            noWifiView.setNeededSize(neededSize);
            noWifiView.setPlayer(this);
        }
    }

    /**
     * Reached from the next button, which is shown only in full screen.
     */
    private void playNext() {
        if (playNextListener != null) {
            playNextListener.onPlayNext();
        }
    }

    public void setOnVideoPlay(OnPlayListener playListener) {
        this.playListener = playListener;
    }

    public interface OnPlayListener {
        void onPlay();
    }
}
