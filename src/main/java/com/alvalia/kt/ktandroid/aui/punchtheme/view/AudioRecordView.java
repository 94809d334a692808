/*
 * Records audio into a new m4a file in the VoiceStorage folder, shows the elapsed time as mm:ss
 * and reports start and stop through RecordCallback. startRecord opens the recorder and starts a
 * java.util.Timer whose background task counts seconds and posts messages to a Handler, so the
 * time text, the stop sequence and the callback run on the handler's thread. Recording ends when
 * the stop button is pressed after at least minSeconds, when maxSeconds is reached, or at once if
 * the recorder fails to start; every path goes through the msgStop message, which cancels the
 * timer, releases the recorder, notifies the callback and hides the view.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alvalia.avplaycap.util.VoiceStorage;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.punchtheme.audio.AudioRecorder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecordView extends RelativeLayout implements View.OnClickListener {
  private Context context;
  TextView timeText;
  Button stopButton;

  private String filePath;
  private RecordCallback callback;
  private AudioRecorder recorder;
  /**
   * 0 unless the last startRecording call returned non-zero; passed as the error argument of
   * onRecordStopped.
   */
  private int errorCode = 0;

  private final int msgStop = 1;
  private final int msgTick = 2;
  /**
   * Created without a Looper argument, so it handles messages on the looper of the thread that
   * builds the view.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case msgStop:
          // The timer is cancelled first so no further ticks arrive, and queued stop messages are
          // removed because both the max-duration tick and the button can post one.
          cancelTimer();
          handler.removeMessages(msgStop);
          stopRecorder();
          if (callback != null) {
            callback.onRecordStopped(filePath, elapsedSeconds, errorCode);
          }
          setVisibility(GONE);
          break;
        case msgTick:
          // Example: 125 seconds gives 2 and 5, shown as "02:05".
          int min = (int) (elapsedSeconds / 60);
          int second = (int) (elapsedSeconds % 60);
          String timeString = String.format("%02d:%02d", min, second);
          timeText.setText(timeString);
          break;
      }
    }
  };

  protected Timer timer;
  protected TimerTask timerTask;
  protected long elapsedSeconds;
  protected long maxSeconds = 300;
  protected long minSeconds = 1;

  public AudioRecordView(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public AudioRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public AudioRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public AudioRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.layout_theme_audio_record, this);
    timeText = (TextView) findViewById(R.id.tv_record_tm);
    stopButton = (Button) findViewById(R.id.btn_stop);
    stopButton.setOnClickListener(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    int id = v.getId();
    if (id == stopButton.getId()) { //vip积分
      // Shorter than minSeconds (default 1) only shows a toast and keeps recording; the click is
      // still tracked before returning.
      if (elapsedSeconds < minSeconds) {
        ToastUtil.show(getContext(), "请多录制一些时间~");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      AppLogger.logInfo("AudioRecordView", "this will start vip score");
      // Stops through the handler so the same stop sequence runs as for the time limit.
      handler.sendEmptyMessage(msgStop);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public void setCb(RecordCallback cb) {
    this.callback = cb;
  }

  /**
   * Removes the file of the latest recording if any; a missing path does nothing and exceptions
   * are only logged.
   */
  public void deleteRecordFile() {
    if (TextUtils.isEmpty(filePath)) return;
    try {
      File file = new File(filePath);
      if (file.exists()) {
        file.delete();
      }
    } catch (Exception e) {
      AppLogger.logError("AudioRecordView", "del file err:" + e.getMessage());
    }
  }

  public void startRecord() {
    // Releasing the old recorder and deleting its file means each view keeps one recording at a
    // time, so callers must use the previous file before starting again.
    stopRecorder();
    deleteRecordFile();
    errorCode = 0;
    recorder = new AudioRecorder();
    String folder = VoiceStorage.getInstance(getContext()).getStoragePath();//录制文件路径
    File out = new File(folder);
    if (!out.exists()) {
      out.mkdirs();
    }
    // The name is built by plain concatenation, so the folder string must supply the trailing
    // separator.
    filePath = folder + "sdds_voice_" + System.currentTimeMillis() + ".m4a";
    int ret = recorder.startRecording(filePath, new AudioRecorder.AmplitudeListener() {
      @Override
      public void onAmplitude(double amplitude) {

      }
    });
    // On failure onRecordStarted is not called; the stop message instead delivers onRecordStopped
    // with the error code and hides the view.
    if (ret != 0) {
      AppLogger.logError("AudioRecordView", "record failed:" + ret);
      errorCode = ret;
      handler.sendEmptyMessage(msgStop);
    } else {
      setVisibility(VISIBLE);
      timeText.setText("00:00");
      startTimer();
      if (callback != null) {
        callback.onRecordStarted(filePath);
      }
    }
  }

  public void stopRecorder() {
    if (recorder != null) {
      recorder.stopRecording();
      recorder = null;
    }
  }

  public boolean isRecording() {
    // False after stopRecorder, since that drops the recorder reference.
    return recorder != null && recorder.isRecording();
  }

  public interface RecordCallback {
    void onRecordStarted(String filePath);
    void onRecordStopped(String filePath, long duration, int error);
  }

  /**
   * Values are in seconds and are used as given; they take effect on the next timer tick.
   */
  public void setDurationLimits(long maxSeconds, long minSeconds) {
    AppLogger.logInfo("AudioRecordView", "audio duration is:" + maxSeconds + "," + minSeconds);
    this.maxSeconds = maxSeconds;
    this.minSeconds = minSeconds;
  }

  //开启计时
  public void startTimer() {
    // Any earlier timer is cancelled first so two tasks never count at once; the first tick fires
    // after one second, then once per second.
    cancelTimer();
    elapsedSeconds = 0;
    timer = new Timer();
    timerTask = new TimerTask() {
      @Override
      public void run() {
        ++elapsedSeconds;
        // With maxSeconds 300 the 300th tick posts a stop instead of a tick, so the display last
        // shows "04:59".
        if (elapsedSeconds >= maxSeconds) {
          AppLogger.logError("AudioRecordView", "time duration than max:" + elapsedSeconds);
          handler.sendEmptyMessage(msgStop);
        } else {
          handler.sendEmptyMessage(msgTick);
        }
      }
    };
    timer.schedule(timerTask, 1000, 1000);
  }


  //取消计时
  public void cancelTimer() {
    // When nothing is running this only logs, so it can be called repeatedly.
    AppLogger.logInfo("AudioRecordView", "timer cancel");
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
  }
}
