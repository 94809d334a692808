/*
 * A full-screen-capable video player view that inflates its own layout, relays player progress to
 * listeners and turns touches on the video area into play toggles, seeking, brightness, volume and
 * three-finger rotate/zoom. The constructor runs bindActivity first to find the child views, then
 * initPlayer to attach the gesture detector and touch listener to videoBox. Single-finger events
 * pass through touchListener to gestureListener, which updates seekTarget and the on-screen hints.
 * When the finger lifts, registerReceivers commits the seek and resets that state. getCurrentTime
 * and onPlayerInfo feed timing and player-state changes back into the overlay views and the
 * registered listeners.
 */
package com.evviro.player.playerview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.evviro.com.video.R;
import com.evviro.player.tools.LoveGestureDetector;
import com.evviro.player.tools.MultiTouchUtils;
import com.evviro.player.tools.ScreenOrientationUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.List;

/**
 * Most player state used here (videoView, seekTarget, pendingSeek, reloadPosition, isReady and the
 * listeners) is inherited from IjkBasePlayerView.
 */
public class IjkPlayerDYView extends IjkBasePlayerView implements View.OnClickListener {
    public ImageView thumbImage;
    public View shadeView;
    public ImageView playCircleView;
    private TextView volumeText;
    private TextView brightnessText;
    private TextView fastForwardText;
    private FrameLayout touchLayout;
    private FrameLayout videoBox;
    private TextView reloadText;
    private View reloadLayout;
    private List<VideoPlayListener> videoPlayListeners;
    //标识视频进度是否可滑动
    private boolean canSlideProgress;
    private List<IjkPlayerDYView.VideoTimeListener> videoTimeListeners;
    /**
     * Set true while a horizontal drag is reporting progress, so getCurrentTime stops sending
     * playback progress that would fight the drag; registerReceivers clears it.
     */
    private boolean isSeeking = false;
    /**
     * 手势检测器
     */
    private LoveGestureDetector gestureDetectorHelper;

    public IjkPlayerDYView(Context context) {
        this(context, null);
    }

    /**
     * bindActivity must run before initPlayer, because initPlayer uses videoBox, which
     * bindActivity looks up from the inflated layout.
     */
    public IjkPlayerDYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindActivity(context);
        initPlayer();
    }

    /**
     * 绑定Activity及初始化View依赖关系
     */
    @Override
    protected void bindActivity(Context context) {
        super.bindActivity(context);
        // The listener lists are created here, before any setter can run. The setters still create
        // them lazily in case they are called earlier.
        videoPlayListeners = new LinkedList<VideoPlayListener>();
        videoTimeListeners = new LinkedList<IjkPlayerDYView.VideoTimeListener>();
        View.inflate(context, R.layout.layout_player_dy_view, this);
        videoView = findViewById(R.id.video_view);
        thumbImage = findViewById(R.id.iv_thumb);
        shadeView = findViewById(R.id.view_shade);
        volumeText = findViewById(R.id.tv_volume);
        brightnessText = findViewById(R.id.tv_brightness);
        fastForwardText = findViewById(R.id.tv_fast_forward);
        touchLayout = findViewById(R.id.fl_touch_layout);
        videoBox = findViewById(R.id.fl_video_box);
        playCircleView = findViewById(R.id.iv_play_circle);
        reloadText = findViewById(R.id.tv_reload);
        reloadLayout = findViewById(R.id.fl_reload_layout);
        reloadText.setOnClickListener(this);
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        gestureDetectorHelper = new LoveGestureDetector(this, gestureListener);
        videoBox.setClickable(true);
        videoBox.setOnTouchListener(touchListener);

    }

    /**
     * 记录播放器初始高度及屏幕宽度
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The size is captured only once, on the first layout where portraitHeight is still 0. If
        // that layout reports height 0, the capture is retried on the next layout.
        if (portraitHeight == 0) {
            portraitHeight = getHeight();
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * 恢复播放
     */
    @Override
    public void onResume() {
        // Returns early if the view was never bound, so the pending seek and focus resume are
        // skipped as well.
        if (videoView == null) {
            return;
        }
        videoView.resumeAfterBackground();

        if (!isLocked && !autoRotateDisabled) {
            orientationListener.enable();
        }

        // A position saved by resetOrientationTimer is applied once and then reset to -1, so later
        // resumes do not seek again.
        if (pendingSeek != -1L) {
            seekTo(pendingSeek);
            pendingSeek = -1L;
        }

        resumeAfterFocus();
    }

    /**
     * 记录seek信息
     */
    public void resetOrientationTimer() {
        // Saves the current position for onResume to restore. It also pauses the player and stops
        // orientation tracking while the screen is off.
        pendingSeek = videoView.getCurrentPosition();
        videoView.pauseForBackground();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        screenOff = true;
    }


    /**
     * 释放播放器资源
     */
    @Override
    public long onDestroy() {
        // The superclass releases the player first and returns the last position. Clearing both
        // lists afterwards drops every callback so none fire after destroy.
        long position = super.onDestroy();
        if (videoPlayListeners != null) {
            videoPlayListeners.clear();
        }

        if (videoTimeListeners != null)
            videoTimeListeners.clear();
        return position;
    }

    /**
     * 执行播放视频
     */
    @Override
    public void play() {
        super.play();
        AppLogger.logInfo("IjkPlayerDYView", "this start play dy");
        // The player is started and progress polling begins only if it is not already playing, so
        // repeated calls do not restart polling.
        if (!videoView.isPlaying()) {
            videoView.start();
            scheduleProgressUpdate(0);
        }

        // If playback was paused by the orientation handling, this clears that flag, hides the
        // play button and clears autoPlay.
        if (orientationPaused) {
            orientationPaused = false;
            playCircleView.setVisibility(GONE);
            autoPlay = false;
        }
    }

    /**
     * 重新加载视频
     */
    @Override
    public void reload() {
        reloadLayout.setVisibility(GONE);
        super.reload();
    }

    /**
     * 显示控制器
     *
     * @param visible 是否可见
     */
    @Override
    protected void setControllerVisible(boolean visible) {
        // The visible argument does not decide what is shown: the touch hints are always hidden
        // and immersive mode is always entered. The argument only clears autoPlay when false.
        touchLayout.setVisibility(GONE);
        setOverlayVisible(false);
        if (!visible) {
            autoPlay = false;
        }
        enterImmersive();
    }

    /**
     * 设置显示控制条
     *
     * @param visible 是否可见
     */
    private void setControlBarVisible(boolean visible) {

        // While orientationPaused is set, only the play button follows the requested visibility.
        // Otherwise hiding only hides the overlay, and showing does nothing.
        if (orientationPaused) {
            playCircleView.setVisibility(visible ? VISIBLE : GONE);
        } else if (!visible) {
            setOverlayVisible(false);
        }
    }

    private void setOverlayVisible(boolean visible) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置全屏状态
     */
    @Override
    protected void setFullScreen(boolean fullScreen) {
        immersiveMode = fullScreen;
        setActionBarVisible(fullScreen);
        setLayoutFullHeight(fullScreen);
        scheduleControllerHide(0);
        // The video transform is only changed once isReady is set, which touchListener assigns
        // from videoView.zoomBy after a three-finger gesture.
        if (isReady) {
            if (fullScreen) {
                videoView.zoomBy(1.0f);
            } else {
                videoView.resetTransform(false);
            }
        }
        if (!fullScreen) {
            setOverlayVisible(fullScreen);
        }
    }


    /**
     * @param canSlideProgress true,表示进度条可以滑动;false，表示进度条不可以滑动
     */
    public void setCanSlideProgress(boolean canSlideProgress) {
        this.canSlideProgress = canSlideProgress;
    }

    /**
     * 更新视频播放进度
     */
    @Override
    protected long getCurrentTime() {
        // Returns 0 with no callbacks while progress is paused or no view exists.
        if (videoView == null || progressPaused) {
            return 0;
        }

        // Taking the larger of the live position and reloadPosition keeps progress from jumping
        // back while a reloaded stream restarts before its saved point.
        long position = Math.max(videoView.getCurrentPosition(), reloadPosition);
        long duration = videoView.getDuration();
        if (duration > 0) {
            // Progress is a whole percent, for example position 30000 and duration 120000 give 25.
            // It is skipped while duration is not yet known (0 or less).
            int t = (int) ((position * 1.0f / duration) * 100);
            if (progressListener != null && !isSeeking) {
                progressListener.onVideoProgress(t, false);
            }
        }
        if (videoTimeListeners != null)
            for (VideoTimeListener listener : videoTimeListeners) {
                // Position and duration are cast to int before delivery, so values above
                // Integer.MAX_VALUE milliseconds would wrap.
                listener.onTimeChanged((int) position, (int) duration);
            }

        if (durationChangeListener != null) {
            int bufferPercent = videoView.getBufferPercentage();
            durationChangeListener.onCurrDuration(position, bufferPercent, duration);
        }
        return position;
    }

    /**
     * 显示手指拖动时的位置变化
     */
    @Override
    protected void setFastForward(String time) {
        // Both the container and the text are made visible, because hideVolumeInfo hides both
        // together.
        if (touchLayout.getVisibility() == GONE)
            touchLayout.setVisibility(VISIBLE);
        if (fastForwardText.getVisibility() == GONE)
            fastForwardText.setVisibility(VISIBLE);
        fastForwardText.setText(time);
    }


    /**
     * 隐藏手指拖动时的位置变化
     */
    @Override
    public void hideVolumeInfo() {
        if (touchLayout == null) {
            return;
        }

        // Everything is hidden only when the container is visible, so calling this with nothing
        // shown does nothing.
        if (touchLayout.getVisibility() == VISIBLE) {
            fastForwardText.setVisibility(GONE);
            volumeText.setVisibility(GONE);
            brightnessText.setVisibility(GONE);
            touchLayout.setVisibility(GONE);
        }
    }

    /**
     * 快进
     */
    @Override
    protected void onHorizontalScroll(float diff) {
        // The superclass turns the fraction into seekTarget. Here it is reported as a drag
        // percentage, for example seekTarget 60000 of 240000 gives 25.
        super.onHorizontalScroll(diff);
        long duration = videoView.getDuration();
        int progress = 0;
        if (duration > 0) {
            progress = (int) ((seekTarget * 1.0f / duration) * 100);
        }

        if (progressListener != null) {
            progressListener.onVideoProgress(progress, true);
            // isSeeking is set only when a progressListener exists, so without one getCurrentTime
            // keeps reporting normally.
            isSeeking = true;
        }
    }

    /**
     * 显示音量
     */
    @Override
    protected void setVolumeInfo(int volume) {
        if (touchLayout.getVisibility() == GONE)
            touchLayout.setVisibility(VISIBLE);
        if (volumeText.getVisibility() == GONE)
            volumeText.setVisibility(VISIBLE);
        // Integer math gives a whole percent, for example volume 7 with maxVolume 15 gives 700/15
        // = 46%.
        volumeText.setText(volume * 100 / maxVolume + "%");
    }

    /**
     * 显示亮度
     */
    @Override
    protected void setBrightnessInfo(float brightness) {
        if (touchLayout.getVisibility() == GONE)
            touchLayout.setVisibility(VISIBLE);
        if (brightnessText.getVisibility() == GONE)
            brightnessText.setVisibility(VISIBLE);
        // Rounds up, so a brightness of 0.451 shows 46%.
        brightnessText.setText((int) Math.ceil(brightness * 100) + "%");
    }

    /**
     * 手势结束时提交拖动进度并复位手势状态
     */
    private void registerReceivers() {

        AppLogger.logInfo("IjkPlayerDYView", "end gesture in");

        // Seeks only when a drag set a target that differs from the current position. A target of
        // 0 is sent as 1.
        if (seekTarget >= 0 && seekTarget != videoView.getCurrentPosition()) {
            seekTo(seekTarget <= 0 ? 1 : seekTarget);
            long duration = videoView.getDuration();
            int progress = 0;
            if (duration > 0) {
                progress = (int) ((seekTarget * 1.0f / duration) * 100);
            }
            if (progressListener != null) {
                progressListener.onVideoProgress(progress, true);
                // isSeeking is cleared here only when a listener exists, matching
                // onHorizontalScroll, which sets it only in that case.
                isSeeking = false;
            }
        } else if (seekTarget >= 0) {
            isSeeking = false;
        }
        // Resetting seekTarget to -1 and the initial volume and brightness to -1 marks that no
        // gesture is in progress, so the next drag starts from fresh values.
        seekTarget = -1L;

        hideVolumeInfo();
        // The controller hide is scheduled five seconds after the finger lifts.
        scheduleControllerHide(5000);

        initialVolume = -1;
        initialBrightness = -1;
    }

    @Override
    protected void setWifyViewStatus(int status) {

    }

    /**
     * 处理播放器状态变化
     */
    @Override
    protected void onPlayerInfo(int what) {
        AppLogger.logInfo("IjkPlayerDYView", "switch status in, status is:" + what);
        switch (what) {
            // Case 3 has no break: it sets isVisible and then runs the same cleanup as 702.
            case 3:
                isVisible = true;
            case 702:
                reloadLayout.setVisibility(GONE);
                thumbImage.setVisibility(GONE);
                shadeView.setVisibility(GONE);
                scheduleProgressUpdate(0);
                // The saved reload position is cleared only once the player is actually playing
                // with a network connection, so getCurrentTime stops holding progress at it.
                if (videoView.isPlaying() && networkConnected) {
                    reloadPosition = 0;
                }
                break;
            case 331:
                // Keeps the larger of the interrupt point and any earlier saved position, so a
                // repeated interruption cannot move the resume point backwards. Playback then
                // stops and the reload prompt is shown.
                reloadPosition = Math.max(videoView.getInterruptPosition(), reloadPosition);
                stopPlayback();
                thumbImage.setVisibility(GONE);
                shadeView.setVisibility(GONE);
                playCircleView.setVisibility(GONE);
                reloadLayout.setVisibility(VISIBLE);
                break;
            // Case 701 has no break: it removes pending handler messages with what 3 and then also
            // sets isReadyToPlay, as in case 333.
            case 701:
                if (uiHandler != null) {
                    uiHandler.removeMessages(3);
                }
                AppLogger.logInfo("IjkPlayerDYView", "status IMediaPlayer.MEDIA_INFO_BUFFERING_START");
            case 333:
                isReadyToPlay = true;
                break;
            case 334:
                if (uiHandler != null) {
                    uiHandler.removeMessages(3);
                }
                break;
            case 336:
                if (completionListener != null) {
                    completionListener.onCompletion(videoView.getMediaPlayer());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 手势回调
     */
    private LoveGestureDetector.GestureListener gestureListener = new LoveGestureDetector.GestureListener() {
        // firstScroll is set on each down event, so the horizontal/vertical choice is made once
        // per gesture and kept until the finger lifts.
        private boolean firstScroll;
        private boolean horizontal;

        @Override
        public boolean onDown(MotionEvent e) {
            firstScroll = true;
            return true;
        }

        @Override
        public boolean onTouchUp(MotionEvent e) {
            // Registered listeners replace the default behaviour: play is toggled only when the
            // list is empty.
            if (videoPlayListeners != null && videoPlayListeners.size() != 0) {
                for (VideoPlayListener videoPlayListener : videoPlayListeners) {
                    videoPlayListener.onTouchStart(e);
                }
            } else {
                togglePlay();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            AppLogger.logInfo("IjkPlayerDYView", "onSingleTapUp");
            // A double tap notifies each listener through onSingleTap, or toggles play when no
            // listener is registered.
            if (videoPlayListeners != null && videoPlayListeners.size() > 0) {
                for (VideoPlayListener videoPlayListener : videoPlayListeners) {
                    videoPlayListener.onSingleTap(e);
                }
            } else {
                togglePlay();
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The event is consumed but ignored while locked or paused by orientation handling.
            if (isLocked || orientationPaused) {
                return true;
            }
            float mOldX = e1.getX();
            // Deltas are measured from the gesture start, not from the last event. beginY is
            // positive for an upward swipe and beginX is positive for a leftward swipe.
            float beginY = e1.getY() - e2.getY();
            float beginX = mOldX - e2.getX();
            if (firstScroll) {
                horizontal = Math.abs(distanceX) >= Math.abs(distanceY);
                firstScroll = false;
            }
            if (horizontal) {
                if (canSlideProgress) {
                    // The sign is flipped so that dragging right seeks forward, for example a
                    // 300px rightward drag on a 1000px-wide view passes 0.3.
                    onHorizontalScroll(-(beginX / videoView.getWidth()));
                }

            } else {
                int scaledOrientation = ScreenOrientationUtils.getOrientation(activity);

                // Vertical gestures act only when getOrientation returns 0 for the activity.
                // Otherwise they are ignored.
                if (scaledOrientation == 0) {
                    float percent = beginY / videoView.getHeight();
                    // The width is split into thirds, for example 900px gives 300: x up to 300
                    // adjusts brightness, x from 301 to 600 can switch orientation, and larger x
                    // adjusts volume.
                    int outerRegionBegin = videoView.getWidth() / 3;
                    float currX = e1.getX();
                    if (currX <= outerRegionBegin) {
                        //左侧1/3区域为调节屏幕亮度的
                        adjustBrightness(percent);
                    } else if (currX > outerRegionBegin && currX <= 2 * outerRegionBegin) {//中间区域向上滑动，切换为竖屏
                        // In the middle third only an upward swipe longer than 20px requests
                        // portrait. Shorter or downward swipes do nothing.
                        if ((e1.getY() - e2.getY()) > 20) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            return true;
                        }
                    } else {
                        adjustVolumeByGesture(percent);
                    }
                }

            }
            return true;
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // mode 1 is single touch and goes to the gesture detector, mode 2 is a multi-touch that is
        // ignored, and mode 3 is three-finger rotate/zoom.
        private int mode = 1;
        private PointF center = new PointF(0.0f, 0.0f);
        private float startAngle = 0.0f, scale, startDistance;
        private int pointerGroup = -1;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    mode = 1;//单点触控模式

                    if (uiHandler != null)
                        uiHandler.removeMessages(5);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    //全屏时三指按下进入旋转缩放模式
                    if (event.getPointerCount() == 3 && immersiveMode) {
                        hideVolumeInfo();
                        mode = 3;
                        MultiTouchUtils.computeCentroid(center, event);
                        pointerGroup = MultiTouchUtils.findClosestPointerGroup(event);
                        startAngle = MultiTouchUtils.pointerGroupAngle(event, pointerGroup);
                        startDistance = MultiTouchUtils.pointerGroupDistance(event, pointerGroup);
                        // The starting transform, centroid, pointer pair, angle and distance are
                        // captured once when the third finger lands; every move is measured
                        // against them.
                        originalMatrix = videoView.getVideoTransform();
                    } else {
                        mode = 2;//多点触控模式
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP: //抬起一根手指，结束旋转缩放
                    if (mode == 3) {
                        // The final scale is committed when any finger lifts. The mode then drops
                        // to 2, so further moves are ignored until a new ACTION_DOWN.
                        isReady = videoView.zoomBy(scale);
                    }
                    mode = 2;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 3) {
                        float currentAngle = MultiTouchUtils.pointerGroupAngle(event, pointerGroup);
                        videoView.setVideoRotation((int) (currentAngle - startAngle));
                        // The matrix is rebuilt from the saved transform on every move, so the
                        // scale is relative to the gesture start and does not compound, for
                        // example a distance of 300 against a start of 200 gives 1.5.
                        displayMatrix.set(originalMatrix);
                        scale = MultiTouchUtils.pointerGroupDistance(event, pointerGroup) / startDistance;
                        displayMatrix.postScale(scale, scale, center.x, center.y);
                        videoView.setVideoTransform(displayMatrix);
                    }
                    break;
            }


            // Only single-touch events reach the gesture detector. Once a second finger lands, the
            // rest of that touch sequence skips it.
            if (mode == 1) {
                if (gestureDetectorHelper.onTouchEvent(event)) {
                    return true;
                } else {
                    int action = MotionEventCompat.getActionMasked(event);//控制手指抬起事件
                    // The seek is committed only when the detector did not consume ACTION_UP.
                    if (action == MotionEvent.ACTION_UP) {
                        registerReceivers();
                    }
                }
            }
            // Returning false lets videoBox, which is clickable, handle the event too.
            return false;
        }

    };

    /**
     * 播放器播放各种回调
     */
    public interface VideoPlayListener {
        void onTouchStart(MotionEvent event);

        void onSingleTap(MotionEvent event);
    }

    /**
     * Duplicates are not checked, so adding the same listener twice makes it fire twice.
     */
    public void setOnVideoPlay(VideoPlayListener videoPlayListener) {
        if (videoPlayListeners == null)
            videoPlayListeners = new LinkedList<VideoPlayListener>();
        videoPlayListeners.add(videoPlayListener);
    }

    public void removeOnVidePlay(VideoPlayListener videoPlayListener) {
        // Only the first occurrence is removed.
        if (videoPlayListeners != null && videoPlayListeners.contains(videoPlayListener))
            videoPlayListeners.remove(videoPlayListener);
    }

    /**
     * 播放进度回调
     */
    public interface VideoTimeListener {
        void onTimeChanged(long current, long duration);
    }

    /**
     * As with setOnVideoPlay, the same listener can be added more than once. There is no remove
     * method, so entries stay until onDestroy clears the list.
     */
    public void setOnVideoTimeListener(VideoTimeListener videoTimeListener) {
        if (videoTimeListeners == null) {
            videoTimeListeners = new LinkedList<VideoTimeListener>();
        }
        videoTimeListeners.add(videoTimeListener);
    }
}
