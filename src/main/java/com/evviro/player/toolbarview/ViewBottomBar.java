/*
 * Player control bar that holds two layouts in one inflated view: a windowed bar and a full-screen
 * bar. Each public setter writes the same value to both copies (time labels, play state, seek
 * bar), so the hidden bar is already current when the mode flips. setFullScreen only swaps which
 * bar is visible. Clicks from either bar's buttons go to a single BottomBarCallback, which
 * setCallback must supply; until then clicks are only logged.
 */
package com.evviro.player.toolbarview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.evviro.com.video.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Set up in initView, which every constructor calls, so all view fields are assigned once the
 * object exists.
 */
public class ViewBottomBar extends FrameLayout implements View.OnClickListener {

  /**
   * Windowed-mode controls; the full-screen group below mirrors the play button, times and seek
   * bar.
   */
  private LinearLayout normalBarLayout;
  private ImageView normalPlayButton;
  private TextView normalStartTime;
  private TextView normalEndTime;
  private SeekBar normalSeekBar;
  private ImageView fullScreenButton;

  private LinearLayout fullBarLayout;
  private ImageView fullPlayButton;
  private ImageView fullNextButton;
  private TextView fullStartTime;
  private TextView fullEndTime;
  private SeekBar fullSeekBar;
  private TextView speedButton;
  private ImageView smallScreenButton;

  private TextView onlyAudioButton;

  private BottomBarCallback callback;

  public interface BottomBarCallback {

    void onPlayClick();

    void onFullScreenClick();

    void onNextClick();

    void onSpeedClick();

    void onOnlyAudioClick();
  }

  /**
   * Null checks only matter if a view lookup failed; normally both labels get the same text.
   */
  public void setStartTime(String startTime) {
    if (normalStartTime != null) {
      normalStartTime.setText(startTime);
    }
    if (fullStartTime != null) {
      fullStartTime.setText(startTime);
    }
  }

  public void setEndTime(String endTime) {
    if (normalEndTime != null) {
      normalEndTime.setText(endTime);
    }
    if (fullEndTime != null) {
      fullEndTime.setText(endTime);
    }
  }

  /**
   * Selected state stands for playing, so the selector drawables on both play buttons show the
   * same icon.
   */
  public void setPlayBtnPlayed(boolean play) {
    if (normalPlayButton != null) {
      normalPlayButton.setSelected(play);
    }
    if (fullPlayButton != null) {
      fullPlayButton.setSelected(play);
    }
  }

  /**
   * Reads the windowed button first; since setPlayBtnPlayed keeps both buttons equal, either one
   * gives the same answer.
   */
  public boolean isPlaying() {
    if (normalPlayButton != null) {
      return normalPlayButton.isSelected();
    }
    if (fullPlayButton != null) {
      return fullPlayButton.isSelected();
    }
    return false;
  }

  /**
   * The same listener is attached to both bars, so a drag on either one reports through one
   * handler with the same maximum.
   */
  public void setSeekBarMaxAndListener(int max, SeekBar.OnSeekBarChangeListener listener) {
    if (normalSeekBar != null) {
      normalSeekBar.setMax(max);
      normalSeekBar.setOnSeekBarChangeListener(listener);
    }
    if (fullSeekBar != null) {
      fullSeekBar.setMax(max);
      fullSeekBar.setOnSeekBarChangeListener(listener);
    }
  }

  public void setProBarPro(int curPosition) {
    if (normalSeekBar != null) {
      normalSeekBar.setProgress(curPosition);
    }
    if (fullSeekBar != null) {
      fullSeekBar.setProgress(curPosition);
    }
  }

  /**
   * Secondary progress is drawn behind the thumb, for example a buffered position, on both bars.
   */
  public void setProBarSecPro(int seekPosition) {
    if (normalSeekBar != null) {
      normalSeekBar.setSecondaryProgress(seekPosition);
    }
    if (fullSeekBar != null) {
      fullSeekBar.setSecondaryProgress(seekPosition);
    }
  }

  /**
   * Only the full-screen bar has speed and audio-only buttons, so these setters touch a single
   * view.
   */
  public void setSpeedBtnText(String text) {
    if (speedButton != null) {
      speedButton.setText(text);
    }
  }

  public void setOnlyAudioBtnText(String text) {
    if (onlyAudioButton != null) {
      onlyAudioButton.setText(text);
    }
  }

  public ViewBottomBar(Context context) {
    super(context);
    initView(context);
  }

  public ViewBottomBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public ViewBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public ViewBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  /**
   * Wires click listeners on every button that maps to a callback; the seek bars get their
   * listener later through setSeekBarMaxAndListener.
   */
  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_bottom_bar, this);

    normalBarLayout = (LinearLayout) findViewById(R.id.ll_wnd_bottom_bar);
    normalPlayButton = (ImageView) findViewById(R.id.iv_wnd_play);
    normalPlayButton.setOnClickListener(this);
    normalStartTime = (TextView) findViewById(R.id.tv_wnd_cur_time);
    normalEndTime = (TextView) findViewById(R.id.tv_wnd_end_time);
    normalSeekBar = (SeekBar) findViewById(R.id.seekbar_wnd);
    fullScreenButton = (ImageView) findViewById(R.id.iv_wnd_fullscreen);
    fullScreenButton.setOnClickListener(this);

    fullBarLayout = (LinearLayout) findViewById(R.id.ll_full_bottom_bar);
    fullStartTime = (TextView) findViewById(R.id.tv_full_cur_time);
    fullEndTime = (TextView) findViewById(R.id.tv_full_end_time);
    fullSeekBar = (SeekBar) findViewById(R.id.seekbar_full);
    fullPlayButton = (ImageView) findViewById(R.id.iv_full_play);
    fullPlayButton.setOnClickListener(this);
    fullNextButton = (ImageView) findViewById(R.id.iv_full_next);
    fullNextButton.setOnClickListener(this);
    speedButton = (TextView) findViewById(R.id.tv_full_speed);
    speedButton.setOnClickListener(this);

    onlyAudioButton = (TextView) findViewById(R.id.tv_full_only_audio);
    onlyAudioButton.setOnClickListener(this);
    smallScreenButton = (ImageView) findViewById(R.id.iv_full_small);
    smallScreenButton.setOnClickListener(this);

    // Starts in windowed mode: full bar GONE, windowed bar VISIBLE.
    setFullScreen(false);
  }

  public void setCallback(BottomBarCallback callback) {
    this.callback = callback;
  }

  /**
   * GONE rather than INVISIBLE, so the hidden bar takes no layout space and receives no touches.
   */
  public void setFullScreen(boolean full) {
    fullBarLayout.setVisibility(full ? VISIBLE : GONE);
    normalBarLayout.setVisibility(full ? GONE : VISIBLE);
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    // Without a callback the click is logged and still tracked, but no action runs.
    if (callback == null) {
      AppLogger.logError("IjkPlayerBottomView", "callback is null");
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }

    int id = v.getId();
    // Both play buttons map to onPlayClick, and both fullscreen and small-screen buttons map to
    // onFullScreenClick, which acts as a toggle.
    if (id == normalPlayButton.getId() || id == fullPlayButton.getId()) {
      callback.onPlayClick();
    } else if (id == fullScreenButton.getId() || id == smallScreenButton.getId()) {
      callback.onFullScreenClick();
    } else if (id == fullNextButton.getId()) {
      callback.onNextClick();
    } else if (id == speedButton.getId()) {
      callback.onSpeedClick();
    } else if (id == onlyAudioButton.getId()) {
      callback.onOnlyAudioClick();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
