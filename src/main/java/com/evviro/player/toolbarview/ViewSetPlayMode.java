/*
 * Settings panel that combines a play-mode radio group (normal or repeat) with a sleep timer. Each
 * timer option is a ModeItem that pairs a label with a duration in milliseconds, plus two special
 * values: -1 for off and -9999 for stop after the current item. Picking a timed option starts a
 * CountDownTimer that writes the remaining time into that label, shows a stop warning dialog in
 * the last ten seconds, and pauses the player when it ends. bind must supply the player and
 * activity before a countdown finishes or its warning dialog opens.
 */
package com.evviro.player.toolbarview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.evviro.com.video.R;
import com.evviro.player.playerview.IjkPlayerView;
import com.evviro.player.tools.TimeFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ViewSetPlayMode extends FrameLayout implements
        View.OnClickListener {

  /**
   * 10 while rb_normal is checked and 11 for any other checked button, as set by the radio
   * listener.
   */
  public int playMode = 10;

  private IjkPlayerView player;
  private CountDownTimer countDownTimer;
  /**
   * Matches a ModeItem's timeMillis while that item is active; resetSelection sets it to 0, which
   * matches no item.
   */
  private long selectedTime = -1L;

  private RadioGroup modeGroup;
  private ArrayList<ModeItem> modeItems = new ArrayList<>();
  private AlertDialog dialog;

  private AppCompatActivity activity;

  private OnModeSelectedListener listener;

  private View modeContainer;

  public ViewSetPlayMode(Context context) {
    super(context);
    initView(context);
  }

  public ViewSetPlayMode(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public ViewSetPlayMode(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public ViewSetPlayMode(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_set_playmode, this);
    modeContainer = (View) findViewById(R.id.fl_set_playmode);
    // Clickable container consumes taps, so touches on the panel do not reach the player
    // underneath.
    modeContainer.setClickable(true);

    modeGroup = (RadioGroup) findViewById(R.id.rg_mode);
    modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @SensorsDataInstrumented
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any choice closes the panel at once.
        playMode = (checkedId == R.id.rb_normal) ? 10 : 11;
        hideContainer();
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
      }
    });
    // Checking the button here fires the listener above, which also calls hideContainer while the
    // view is being built.
    playMode = 10;
    ((RadioButton) findViewById(playMode == 10 ? R.id.rb_normal : R.id.rb_repeat)).setChecked(true);

    // Label order sets iteration order only; matching is by view id and by timeMillis. Example: 30
    // * 60 * 1000 = 1,800,000 ms.
    modeItems.add(new ModeItem(findViewById(R.id.tv_no_open), -1L));
    modeItems.add(new ModeItem(findViewById(R.id.tv_finish_this), -9999L));
    modeItems.add(new ModeItem(findViewById(R.id.tv_15), 15 * 60 * 1000L));
    modeItems.add(new ModeItem(findViewById(R.id.tv_30), 30 * 60 * 1000L));
    modeItems.add(new ModeItem(findViewById(R.id.tv_60), 60 * 60 * 1000L));
    modeItems.add(new ModeItem(findViewById(R.id.tv_90), 90 * 60 * 1000L));
    for (int i = 0; i < modeItems.size(); i++) {
      modeItems.get(i).label.setOnClickListener(this);
    }
    // 高亮当前选中的定时项
    for (int i = 0; i < modeItems.size(); i++) {
      ModeItem item = modeItems.get(i);
      // selectedTime is -1 at this point, so the off item is the one highlighted.
      if (item.timeMillis == selectedTime) {
        item.label.setTextColor(Color.parseColor("#3395F7"));
        break;
      }
    }
  }

  public void bind(IjkPlayerView player, AppCompatActivity activity, OnModeSelectedListener callback) {
    this.player = player;
    this.activity = activity;
    this.listener = callback;
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    int id = v.getId();
    for (int i = 0; i < modeItems.size(); i++) {
      ModeItem item = modeItems.get(i);
      if (item.label.getId() == id) {
        item.label.setTextColor(Color.parseColor("#318DE9"));

        // Stores the choice before any restart, so resetSelection and isFinishThisSelected see the
        // new value.
        ViewSetPlayMode.this.selectedTime = item.timeMillis;

        // Cancelling any running timer and dialog first means only one countdown exists, and
        // onTick's dialog == null test starts from a clean state.
        cancelCountDown();
        dismissDialog();
        // Only the four timed items (15 to 90 minutes) fall in this range; -1 and -9999 fall
        // outside, so they start no timer.
        if (item.timeMillis >= 15 * 60 * 1000L && item.timeMillis <= 90 * 60 * 1000L) {
          startCountDown(item.timeMillis, item.label);
        } else {
          AppLogger.logInfo("ViewPlayModeSet",
              "there set to no open, or finish this close");
        }
        // 隐藏设置窗口
        hideContainer();

        // The listener receives the raw value, including -1 or -9999.
        if (listener != null) {
          listener.onModeSelected(item.timeMillis);
        }
      } else {
        // Restores every other label, since a previous countdown may have replaced its text with
        // the remaining time.
        item.label.setTextColor(Color.parseColor("#CECECE"));
        item.label.setText(item.originalText);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * True from the moment the stop-after-current option is picked until another option is picked or
   * a reset sets selectedTime to 0.
   */
  public boolean isFinishThisSelected() {
    return selectedTime == -9999L;
  }

  public int getMode() {
    return playMode;
  }

  /**
   * 倒计时的实现方法
   */
  private void startCountDown(long timeMillis, final TextView timeView) {
    // Writes the full duration right away, because the first onTick comes only after the timer
    // starts running.
    updateTimeText(timeMillis, timeView);
    // Ticks once per second for the whole duration; each tick rewrites the chosen label with the
    // remaining time.
    countDownTimer = new CountDownTimer(timeMillis, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        //更新时间
        updateTimeText(millisUntilFinished, timeView);
        // At or below 10,000 ms with no dialog open, the warning opens; later ticks under 10,000
        // ms update its seconds, for example 7,400 ms shows 7.
        if (millisUntilFinished <= 10000 && dialog == null) {
          showStopDialog();
        } else if (millisUntilFinished < 10000 && dialog != null) {
          dialog.setMessage("课程将在" + millisUntilFinished / 1000 + "秒后停止播放");
        }
      }

      @Override
      public void onFinish() {
        // Requires bind to have run, since player is only assigned there.
        player.pause();
        // Restores the label and clears selectedTime, so the finished timer counts as no
        // selection.
        resetSelection();
        dismissDialog();
      }
    };
    countDownTimer.start();
  }

  /** 取消定时 */
  private void cancelCountDown() {
    // Nulling the field lets a later start create a fresh timer and keeps cancel calls harmless to
    // repeat.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  /** 恢复当前定时项的颜色和文字，并清除 selectedTime */
  private void resetSelection() {
    // Only the item that matches selectedTime gets its text restored; the other labels were
    // already restored in onClick.
    for (int i = 0; i < modeItems.size(); i++) {
      ModeItem item = modeItems.get(i);
      if (item.timeMillis == selectedTime) {
        //颜色
        item.label.setTextColor(Color.parseColor("#CECECE"));
        item.label.setText(item.originalText);
        break;
      }
    }
    selectedTime = 0L;
  }

  private void updateTimeText(long timeMillis, TextView timeView) {
    if (timeView != null) {
      timeView.setText(TimeFormatter.format(timeMillis));
    }
  }

  private void showStopDialog() {
    dismissDialog();
    // Uses the activity from bind, since an AlertDialog needs an activity context.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage("课程将在10秒后停止播放");
    builder.setTitle("提示");
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @SensorsDataInstrumented
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Cancel stops the countdown before it ends, so onFinish never pauses the player, and the
        // timer selection is cleared.
        cancelCountDown();
        resetSelection();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
      }
    });
    // Kept in a field so onTick can update the message and dismissDialog can close it.
    dialog = builder.create();
    dialog.show();
  }

  private void dismissDialog() {
    // Exceptions from dismiss are caught and printed, so a failed dismiss does not stop release or
    // onClick.
    try {
      if (dialog != null) {
        dialog.dismiss();
        dialog = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void release() {
    cancelCountDown();
    dismissDialog();
  }

  public void hideContainer() {
    // Fades to alpha 0 over 300 ms, then sets GONE at the end, so the hidden panel no longer takes
    // touches.
    ViewCompat.animate(modeContainer)
            .alphaBy(1.0F)
            .alpha(0.0F)
            .setDuration(300L)
            .setListener(new ViewPropertyAnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                modeContainer.setVisibility(View.GONE);
              }
            });
  }

  public void showContainer() {
    // Sets VISIBLE as the animation starts, so the fade in to alpha 1 can be seen.
    ViewCompat.animate(modeContainer)
            .alphaBy(0.0F)
            .alpha(1.0F)
            .setDuration(300L)
            .setListener((new ViewPropertyAnimatorListenerAdapter() {
              @Override
              public void onAnimationStart(View view) {
                modeContainer.setVisibility(View.VISIBLE);
              }
            }));
  }

  /**
   * Uses visibility, not alpha, so it reads true while the hide animation is still running.
   */
  public boolean isContainerShown() {
    return modeContainer.getVisibility() == View.VISIBLE;
  }

  public interface OnModeSelectedListener {

    void onModeSelected(long millis);
  }

  public static class ModeItem {

    TextView label;
    String originalText;
    long timeMillis;

    public ModeItem(View label, long timeMillis) {
      this.label = (TextView) label;
      // Original label text is captured once here, so it can be restored after a countdown
      // overwrites it.
      originalText = this.label.getText().toString();
      this.timeMillis = timeMillis;
    }
  }
}
