/*
 * Player view that inflates its own layout and reflects player status codes in the thumbnail,
 * shade, replay-circle and reload overlays. Touches on the video box pass through a touch listener
 * that first sets a pointer mode. Only in drag mode are events handed to the gesture detector,
 * whose callbacks send taps to VideoPlayListeners (or toggle the control bar) and turn scrolls
 * into seeking, left or right vertical slides, or a switch to portrait. A horizontal seek sets
 * targetPosition and seekingByBar, which stops updateProgress from moving the bar. When the
 * detector does not consume ACTION_UP, endGesture performs the seek and clears that state.
 */
package com.evviro.com.video.video.media;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.alvalia.kt.corelibrary.util.Logger;
import com.evviro.com.video.R;
import com.evviro.com.video.video.VideoGestureDetector;
import com.evviro.com.video.video.util.OrientationUtil;
import com.evviro.com.video.video.util.TouchGestureUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IjkPlayerDYView extends IjkBasePlayerView implements  View.OnClickListener {
  public ImageView thumbImage;//视频缩略图
  public View shadeView;
  public ImageView playCircle;
  //触屏区域
  private TextView volumeText;//显示音量
  private TextView brightnessText;//显示亮度
  private TextView fastForwardText;//显示快进
  private FrameLayout touchLayout;//触屏手势layout
  private FrameLayout videoBoxLayout;//视频区域layout
  private TextView reloadText;//加载失败
  private View reloadLayout;
  //手势操作帮助类
  private VideoGestureDetector gestureHelper;
  /**
   * Created in initView, created again on demand by the add methods if null, and emptied (not
   * nulled) in onDestroy.
   */
  private List<IjkPlayerDYView.VideoPlayListener> playListeners;
  private List<IjkPlayerDYView.TimeListener> timeListeners;
  //允许滑动进度(默认不支持)
  private boolean canSlideProgress;

  /**
   * Registering any listener replaces the default control-bar toggle for both single and double
   * taps.
   */
  public interface VideoPlayListener {
    void onDoubleTap(MotionEvent event);

    void onSingleTapUp(MotionEvent event);
  }

  /**
   * Called on every updateProgress call that is not skipped; position is already raised to at
   * least interruptPosition.
   */
  public interface TimeListener {
    void onTimeUpdate(int position, int duration);
  }

  public IjkPlayerDYView(Context context) {
    this(context, null);
  }

  public IjkPlayerDYView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
    setupTouch();
  }

  @Override
  protected void initView(Context context) {
    super.initView(context);
    playListeners = new LinkedList<>();
    timeListeners = new LinkedList<>();
    // The layout is inflated into this view itself, so the findViewById calls below search its new
    // children.
    inflate(context, R.layout.layout_player_dy_view, this);
    videoView = (IjkVideoView) findViewById(R.id.video_view);
    thumbImage = (ImageView) findViewById(R.id.iv_thumb);
    shadeView = findViewById(R.id.view_shade);
    volumeText = (TextView) findViewById(R.id.tv_volume);
    brightnessText = (TextView) findViewById(R.id.tv_brightness);
    fastForwardText = (TextView) findViewById(R.id.tv_fast_forward);
    touchLayout = (FrameLayout) findViewById(R.id.fl_touch_layout);
    videoBoxLayout = (FrameLayout) findViewById(R.id.fl_video_box);
    playCircle = (ImageView) findViewById(R.id.iv_play_circle);
    reloadText = (TextView) findViewById(R.id.tv_reload);
    reloadLayout = findViewById(R.id.fl_reload_layout);
    initQualityView();
    reloadText.setOnClickListener(this);
  }

  @Override
  protected void setupTouch() {
    super.setupTouch();
    gestureHelper = new VideoGestureDetector(this, gestureListener);
    // Being clickable lets the box keep receiving the rest of a gesture after ACTION_DOWN even
    // when the touch listener returns false.
    videoBoxLayout.setClickable(true);
    videoBoxLayout.setOnTouchListener(touchListener);
  }

  /**
   * 更新锁定状态
   */
  private void updateLockState(boolean lock) {
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right,
                          int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Captured only on the first layout; later layouts keep the original height and width.
    if (initHeight == 0) {
      initHeight = getHeight();
      screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
  }

  @Override
  public void onResume() {
    if (null == videoView) {
      return;
    }
    videoView.resume();
    // Orientation sensing is turned back on only when the screen is neither locked nor fixed.
    if (!isLocked && !isOrientationFixed) {
      orientationListener.enable();
    }
    // -1 means nothing to restore; pausePlayback stores the current position and stop stores 0, so
    // resuming after stop seeks to the start.
    if (savedPosition != -1) {
      seekTo(savedPosition);
      savedPosition = -1;
    }
    updatePlayState();
  }

  @Override
  public void onClick(View v) {
  }

  public void pausePlayback() {
    // The position is saved before suspending so onResume can seek back to it; videoView must
    // already exist.
    savedPosition = videoView.getCurrentPosition();
    videoView.suspend();
    if (orientationListener != null) {
      orientationListener.disable();
    }
    isPaused = true;
  }

  /**
   * 获取视频截图
   */
  @Override
  public Bitmap getScreenshot() {
    return videoView != null ? videoView.getScreenshot() : null;
  }

  @Override
  public int onDestroy() {
    int time = super.onDestroy();
    if (playListeners != null) {
      playListeners.clear();
    }
    if (timeListeners != null) {
      timeListeners.clear();
    }
    return time;
  }

  @Override
  public void start() {
    super.start();
    // Only when the player was not already playing is it started and message 10086 sent.
    if (!videoView.isPlaying()) {
      videoView.start();
      if (handler != null) {
        handler.sendEmptyMessage(10086);
      }
    }
    // Starting again after completion hides the replay circle and marks the controls hidden.
    if (isPlayCompleted) {
      isPlayCompleted = false;
      playCircle.setVisibility(GONE);
      isControlShowing = false;
    }
  }

  @Override
  public void play() {
    reloadLayout.setVisibility(GONE);
    super.play();
  }

  @Override
  public void stop() {
    // Marking completion also makes onScroll ignore gestures until start clears the flag.
    isPlayCompleted = true;
    savedPosition = 0;
    resetPlayer();
    videoView.setRender(2);
  }

  @Override
  protected void hideAllView(boolean show) {
    super.hideAllView(show);
    touchLayout.setVisibility(GONE);
    updateLockState(false);
    if (!show) {
      isControlShowing = false;
    }
    refreshControlBar();
  }

  /**
   * 播放结束时切换播放按钮的显示，否则隐藏时更新锁定状态
   *
   * @param show 是否显示
   */
  private void setControlBarVisible(boolean show) {
    if (isPlayCompleted) {
      playCircle.setVisibility(show ? VISIBLE : GONE);
    } else {
      if (!show) {
        updateLockState(false);
      }
    }
  }

  @Override
  protected void setFullScreen(boolean fullScreen) {
    super.setFullScreen(fullScreen);
    isFullScreen = fullScreen;
    updateFullScreenIcon(fullScreen);
    updateFullScreenLayout(fullScreen);
    if (handler != null) {
      handler.post(hideRunnable);
    }
    // Only after a three-finger rotate/scale has set isVideoTransformed is the transform adjusted
    // for the new mode.
    if (isVideoTransformed) {
      if (fullScreen) {
        videoView.applyScale(1.0f);
      } else {
        videoView.resetVideoView(false);
      }
    }
    if (!fullScreen) {
      updateLockState(false);
    }
  }

  /**
   * 设置是否允许横向滑动调节进度
   */
  public void setCanSlideProgress(boolean can) {
    canSlideProgress = can;
  }

  /**
   * True while a horizontal scroll is seeking; keeps updateProgress from overwriting the dragged
   * bar position until endGesture clears it.
   */
  private boolean seekingByBar = false;

  @Override
  protected int updateProgress() {
    // While dragging, returns 0 without notifying any listener.
    if (videoView == null || isDragging) {
      return 0;
    }
    int pos = videoView.getCurrentPosition();
    // Never reports a point earlier than interruptPosition: pos 5000 with interruptPosition 8000
    // reports 8000.
    pos = Math.max(pos, interruptPosition);
    int dur = videoView.getDuration();
    // With an unknown duration the bar is left alone but listeners still fire. Progress uses a
    // 0–1000 scale with long arithmetic, so pos 90000 and dur 180000 give 500.
    if (dur > 0) {
      //进度条进度 = 当前进度 * 1000 / 总时长
      final long progress = (pos * 1000L / dur);
      if (progressController != null && !seekingByBar) {
        progressController.setProgress((int) progress, false);
      }
    }
    int percent = videoView.getBufferPercentage();
    Logger.d("IjkPlayerDYView", "mVideoView.getBufferPercentage() = " + percent);
    if (timeListeners != null) {
      for (TimeListener listener : timeListeners) {
        listener.onTimeUpdate(pos, dur);
      }
    }
    if (progressListener != null) {
      progressListener.onProgress(pos, percent, dur);
    }
    return pos;
  }

  @Override
  protected void setFastForward(String info) {
    super.setFastForward(info);
    // Each info method reveals both the container and its own text; hideGestureInfo hides them all
    // together.
    if (touchLayout.getVisibility() == GONE) {
      touchLayout.setVisibility(VISIBLE);
    }
    if (fastForwardText.getVisibility() == GONE) {
      fastForwardText.setVisibility(VISIBLE);
    }
    fastForwardText.setText(info);
  }

  @Override
  public void hideGestureInfo() {
    if (touchLayout == null) {
      return;
    }
    if (touchLayout.getVisibility() == VISIBLE) {
      fastForwardText.setVisibility(GONE);
      volumeText.setVisibility(GONE);
      brightnessText.setVisibility(GONE);
      touchLayout.setVisibility(GONE);
    }
  }

  @Override
  protected void onSeekDelta(float deltaX) {
    super.onSeekDelta(deltaX);
    long duration = videoView.getDuration();
    // The super call sets targetPosition, which is converted here to the same 0–1000 scale;
    // progress is 0 if the duration is not positive.
    int progress = duration > 0 ? (int) (targetPosition * 1000L / duration) : 0;
    if (progressController != null) {
      progressController.setProgress(progress, true);
      // seekingByBar becomes true only when a progress controller exists.
      seekingByBar = true;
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
    // Integer percent of maxVolume, e.g. 7 of 15 shows 46%; maxVolume must be nonzero.
    volumeText.setText(volume * 100 / maxVolume + "%");
  }

  @Override
  protected void setBrightnessInfo(float brightness) {
    if (touchLayout.getVisibility() == GONE) {
      touchLayout.setVisibility(VISIBLE);
    }
    if (brightnessText.getVisibility() == GONE) {
      brightnessText.setVisibility(VISIBLE);
    }
    // Brightness is treated as a fraction and rounded up, e.g. 0.453 shows 46%.
    brightnessText.setText((int) Math.ceil(brightness * 100) + "%");
  }

  /**
   * Mode per gesture: DRAG for single-finger touches given to the gesture detector, ZOOM once
   * another finger lands (events then skip the detector), ROTATE for three fingers in full screen.
   */
  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    private int mode = MODE_DRAG;
    private PointF midPoint = new PointF(0, 0);
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_ROTATE = 3;
    private float startAngle = 0;
    private float startSpread = 0;
    private float scale;
    // Reference pointer picked when the third finger lands, used for both angle and spread.
    private int pointerId = -1;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
      switch (MotionEventCompat.getActionMasked(event)) {
        case MotionEvent.ACTION_DOWN:
          // Each new gesture starts in drag mode, and any pending auto-hide is cancelled while the
          // finger is down.
          mode = MODE_DRAG;
          if (handler != null) {
            handler.removeCallbacks(hideRunnable);
          }
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          // 全屏时三指操作旋转和缩放视频
          if (event.getPointerCount() == 3 && isFullScreen) {
            hideGestureInfo();
            mode = MODE_ROTATE;
            TouchGestureUtil.midPoint(midPoint, event);
            pointerId = TouchGestureUtil.getPointerId(event);
            startAngle = TouchGestureUtil.getRotation(event, pointerId);
            startSpread = TouchGestureUtil.getSpacing(event, pointerId);
            // The transform at gesture start is kept so each move scales from it instead of
            // compounding.
            savedMatrix = videoView.getVideoTransform();
            break;
          } else {
            mode = MODE_ZOOM;
          }
          break;
        case MotionEvent.ACTION_POINTER_UP:
          // Lifting any finger commits the last scale and drops to zoom mode, so the detector is
          // not used again until the next ACTION_DOWN.
          if (mode == MODE_ROTATE) {
            isVideoTransformed = videoView.applyScale(scale);
          }
          mode = MODE_ZOOM;
          break;
        case MotionEvent.ACTION_MOVE:
          if (mode == MODE_ROTATE) {
            float angle = TouchGestureUtil.getRotation(event, pointerId);
            // Rotation is the angle change since start, and scale is the spread ratio: start 200,
            // now 300 gives 1.5 about the midpoint.
            videoView.setVideoRotation((int) (angle - startAngle));
            videoMatrix.set(savedMatrix);
            float spread = TouchGestureUtil.getSpacing(event, pointerId);
            scale = spread / startSpread;
            videoMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
            videoView.setVideoTransform(videoMatrix);
            // When not rotating, a move falls through to default.
            break;
          }
        default:
          break;
      }
      if (mode == MODE_DRAG) {
        if (gestureHelper.onTouchEvent(event)) {
          return true;
        }
        // endGesture runs only when the detector did not consume ACTION_UP.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
          IjkPlayerDYView.this.endGesture();
        }
      }
      return false;
    }
  };

  private void endGesture() {
    Logger.d("IjkPlayerDYView", "end Gesture in");
    // Seeks only when a target was set (>= 0) and differs from the current position, then moves
    // the bar to match.
    if (this.targetPosition >= 0 && this.targetPosition != videoView.getCurrentPosition()) {
      seekTo((int) this.targetPosition);
      int duration = videoView.getDuration();
      int progress = duration > 0 ? (int) (targetPosition * 1000L / duration) : 0;
      if (progressController != null) {
        progressController.setProgress(progress, true);
      }
    }
    seekingByBar = false;
    // Resetting targetPosition, gestureVolume and gestureBrightness to -1 marks them unset for the
    // next gesture.
    this.targetPosition = -1;
    hideGestureInfo();
    scheduleHideControl();
    gestureVolume = -1;
    gestureBrightness = -1;
  }

  @Override
  protected void onPlayStatus(int what) {
    switch (what) {
      case 3:
        //视频开始渲染
        isRenderingStarted = true;
        isBuffering = false;
        reloadLayout.setVisibility(GONE);
        thumbImage.setVisibility(GONE);
        shadeView.setVisibility(GONE);
        if (handler != null) {
          // Removing before sending leaves a single pending 10086 message.
          handler.removeMessages(10086);
          handler.sendEmptyMessage(10086);
        }
        // interruptPosition is cleared only while playing and when shouldResetInterrupt allows it;
        // otherwise updateProgress keeps clamping to it.
        if (videoView.isPlaying() && shouldResetInterrupt) {
          interruptPosition = 0;
        }
        break;
      case 336:
        //播放完成
        if (completionListener != null) {
          completionListener.onCompletion(videoView.getMediaPlayer());
        }
        break;
      case 331:
        //中断
        interruptPosition = Math.max(videoView.getInterruptPosition(), interruptPosition);
        handleInterrupt();
        // With duration -1 before case 333 has set isPrepared, the reload overlay replaces the
        // others and message 10088 is not sent.
        if (videoView.getDuration() == -1 && !isPrepared) {
          //无法获取时长时显示重新加载
          thumbImage.setVisibility(GONE);
          shadeView.setVisibility(GONE);
          playCircle.setVisibility(GONE);
          reloadLayout.setVisibility(VISIBLE);
          break;
        }
        if (handler != null) {
          handler.sendEmptyMessage(10088);
        }
        break;
      case 332:
        break;
      case 333:
        isPrepared = true;
        break;
      case 334:
        // Cases 334 and 701 cancel any 10088 message still pending from case 331.
        if (handler != null) {
          handler.removeMessages(10088);
        }
        break;
      case 701:
        //开始缓冲
        isBuffering = true;
        if (handler != null) {
          handler.removeMessages(10088);
        }
        Logger.d("IjkPlayerDYView", "status IMediaPlayer.MEDIA_INFO_BUFFERING_START");
        break;
      case 702:
        //缓冲结束
        isBuffering = false;
        // Same overlay and message handling as case 3, but isRenderingStarted is left unchanged.
        reloadLayout.setVisibility(GONE);
        thumbImage.setVisibility(GONE);
        shadeView.setVisibility(GONE);
        if (handler != null) {
          handler.removeMessages(10086);
          handler.sendEmptyMessage(10086);
        }
        if (videoView.isPlaying() && shouldResetInterrupt) {
          interruptPosition = 0;
        }
        break;
      default:
        break;
    }
  }

  private void initQualityView() {
    // qualityLayout is not declared in this class; it is only looked up here.
    qualityLayout = findViewById(R.id.fl_media_quality);
  }

  /**
   * Duplicates are allowed; a listener added twice is called twice.
   */
  public void setOnVideoPlay(IjkPlayerDYView.VideoPlayListener listener) {
    if (playListeners == null) {
      playListeners = new LinkedList<>();
    }
    playListeners.add(listener);
  }

  public void removeOnVidePlay(IjkPlayerDYView.VideoPlayListener listener) {
    // LinkedList.remove drops only the first occurrence of a listener added more than once.
    if (playListeners != null && playListeners.contains(listener)) {
      playListeners.remove(listener);
    }
  }

  /**
   * There is no per-listener removal for time listeners here; onDestroy clears them all.
   */
  public void setOnVideoTimeListener(IjkPlayerDYView.TimeListener listener) {
    if (timeListeners == null) {
      timeListeners = new LinkedList<>();
    }
    timeListeners.add(listener);
  }

  private VideoGestureDetector.OnGestureListener gestureListener = new VideoGestureDetector.OnGestureListener() {
    // firstScroll is reset on each onDown, so direction is chosen once per gesture from its first
    // scroll step.
    private boolean firstScroll;
    private boolean horizontalScroll;

    @Override
    public boolean onDown(MotionEvent e) {
      this.firstScroll = true;
      return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent arg0) {
      // Any registered listener suppresses the default toggle.
      if (playListeners != null && playListeners.size() != 0) {
        Iterator<IjkPlayerDYView.VideoPlayListener> iterator = playListeners.iterator();
        while (iterator.hasNext()) {
          IjkPlayerDYView.VideoPlayListener listener = iterator.next();
          listener.onDoubleTap(arg0);
        }
      } else {
        toggleControlBar();
      }
      return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
      if (isLocked || isPlayCompleted) {
        return true;
      }
      // Deltas are measured from the gesture's first down event, not per step, so seek and slide
      // values are cumulative.
      float oldX = e1.getX();
      float beginDeltaY = e1.getY() - e2.getY();
      float deltaX = oldX - e2.getX();
      if (this.firstScroll) {//横向的距离变化大则调整进度，纵向的变化大则调整音量/亮度
        // A tie counts as horizontal.
        this.horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
        this.firstScroll = false;
      }
      if (horizontalScroll) {
        if (canSlideProgress) {
          // Fraction of the view width, positive when dragging right: 270 right on a width of 1080
          // gives 0.25.
          onSeekDelta(-deltaX / videoView.getWidth());
        }
      } else {
        // Vertical slides act only when getScreenOrientation returns 0.
        if (OrientationUtil.getScreenOrientation(activity) != 0) {
          return true;
        }
        // An upward drag gives a positive percent: 180 up on a height of 720 gives 0.25.
        float percent = beginDeltaY / videoView.getHeight();
        // The start x picks a third of the width: the left third adjusts one side and the right
        // third the other. The middle third reacts only to a downward drag of more than 20, which
        // requests portrait.
        float seg = videoView.getWidth() / 3;
        float x = e1.getX();
        if (x <= seg) {
          onLeftVerticalSlide(percent);
        } else if (x <= 2 * seg && x > seg) {
          //中间区域下滑切回竖屏
          if (e2.getY() - e1.getY() > 20) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
          }
        } else {
          onRightVerticalSlide(percent);
        }
      }
      return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
      Logger.d("IjkPlayerDYView", "onSingleTapUp");
      // Same dispatch as onDoubleTap: listeners if any, otherwise the control-bar toggle.
      if (playListeners != null && playListeners.size() > 0) {
        Iterator<IjkPlayerDYView.VideoPlayListener> iterator = playListeners.iterator();
        while (iterator.hasNext()) {
          IjkPlayerDYView.VideoPlayListener listener = iterator.next();
          listener.onSingleTapUp(arg0);
        }
      } else {
        toggleControlBar();
      }
      return true;
    }
  };
}
