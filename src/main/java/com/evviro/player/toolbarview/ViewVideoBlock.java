/*
 * Shows a stall notice over the player while buffering drags on. The notice stays hidden for five
 * minutes after the user closes it, and that close time is kept in preferences so it carries over
 * to new instances. On buffering start, once setPlayStart(true) has been called, a Timer samples
 * the player's TCP speed every 500 ms on a background thread. Past 5 seconds it posts SHOW_VIEW to
 * a main-looper handler. Past 10 seconds it passes the average sampled speed and the measured
 * receive rate to the SpeedReportCallback and stops. A buffering-end or rendering-start status
 * cancels the timer and hides the notice.
 */
package com.evviro.player.toolbarview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.widget.tagview.Utils;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.evviro.com.video.R;
import com.evviro.player.model.PlayerParams;
import com.evviro.player.playerview.IjkPlayerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频卡顿提示.
 *
 */
public class ViewVideoBlock extends LinearLayout {

    private static final String TAG = "ViewVideoBlock";
    private IjkPlayerView playerView;
    private RelativeLayout closeLayout;
    private TextView noticeText;
    /**
     * Time in milliseconds when the user last closed the notice. It is loaded from preferences in
     * init, and 0 means it was never closed, so the notice can appear at once.
     */
    private long closeTime = 0;
    /**
     * Carries show/close requests from the Timer thread onto the looper of the thread that builds
     * the view, because visibility must be changed there.
     */
    private Handler uiHandler;
    private final static int SHOW_VIEW = 1;
    private final static int CLOSE_VIEW = 2;

    public ViewVideoBlock(Context context) {
        super(context);
        init(context);
    }

    public ViewVideoBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewVideoBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The close time is read before inflation so that the handler's five-minute check sees the
     * persisted value right away.
     */
    private void init(Context context) {
        closeTime = getCloseTm();
        saveTag("last close tm:" + closeTime);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_block_view, this);
        noticeText = view.findViewById(R.id.tv_notice);
        closeLayout = view.findViewById(R.id.rl_close);
        closeLayout.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                ViewVideoBlock.this.setVisibility(GONE);
                // Recording and persisting the close time is what suppresses SHOW_VIEW for the
                // next five minutes.
                closeTime = System.currentTimeMillis();
                saveCloseTime(closeTime);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SHOW_VIEW:
                        // 5 * 60 * 1000 = 300000 ms. For example, a close at t=0 keeps the notice
                        // hidden for any SHOW_VIEW handled before t=300000.
                        if (System.currentTimeMillis() - closeTime >= 5 * 60 * 1000) {
                            ViewVideoBlock.this.setVisibility(VISIBLE);
                        }
                        break;
                    case CLOSE_VIEW:
                        ViewVideoBlock.this.setVisibility(GONE);
                        break;
                }
            }
        };
    }

    public void setPlayerView(IjkPlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * Set from outside. Until it is true, buffering starts are logged but no timer runs.
     */
    private boolean playStart;
    public void setPlayStart(boolean started){
        this.playStart = started;
    }

    /**
     * Only BUFFERING_START starts sampling. BUFFERING_END and VIDEO_RENDERING_START both end the
     * stall and close the notice. Other codes are only logged.
     */
    public void onPlayerStatusChanged(int status) {
        saveTag("play status changed:" + status + ",start flag:" + playStart);
        switch (status) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (playStart) {
                    startSpeedTimer();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                cancelTimer();
                // Pending SHOW_VIEW messages are dropped before CLOSE_VIEW is sent, so a show that
                // was already queued cannot bring the notice back after it closes.
                uiHandler.removeMessages(SHOW_VIEW);
                uiHandler.sendEmptyMessage(CLOSE_VIEW);
                break;
        }
    }

    /**
     * 设置横屏模式下的字体
     *
     * @param fullScreen
     */
    public void setFullScreen(boolean fullScreen) {
        saveTag("set full screen:" + fullScreen);
        // Full-screen uses 12sp text with 10dp vertical margins, and windowed uses 10sp with 1dp
        // margins.
        noticeText.setTextSize(fullScreen? 12 : 10);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) noticeText.getLayoutParams();
        textParams.topMargin = (int) Utils.dp2px(getContext(), fullScreen? 10 : 1);
        textParams.bottomMargin = textParams.topMargin;
        noticeText.setLayoutParams(textParams);

        // This cast requires the view to sit directly inside a FrameLayout. The notice is lifted
        // 70dp and inset 46dp from the left in full-screen, or lifted 46dp with no inset in
        // windowed mode.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        params.leftMargin = fullScreen? (int) (Utils.dp2px(getContext(), 46)) : 0;
        params.bottomMargin = (int) (Utils.dp2px(getContext(), fullScreen ? 70 : 46));
        this.setLayoutParams(params);
    }

    /**
     * 记录平均速度
     */
    private long totalSpeed;
    /**
     * totalSpeed and sampleCount accumulate playerView's tcpSpeed once per timer tick.
     * startSpeedTimer resets both to zero.
     */
    private long sampleCount;

    private String getPlayerAverageSpeed() {
        // Dividing by max(count, 1) avoids dividing by zero when no sample was taken, for example
        // when playerView is null. Example: 3000 over 20 samples gives 150, which formatKilo then
        // turns into text.
        long val = totalSpeed / Math.max(sampleCount, 1);
        saveTag("total speed is:" + totalSpeed + ",times:" + sampleCount + ",average:" + val);
        return PlayerParams.formatKilo(val);
    }

    //定时器定义
    protected Timer timer;
    protected TimerTask timerTask;
    /**
     * Set once when the timer starts and never moved by the ticks, so the task measures total time
     * since buffering began.
     */
    private long lastSampleTime = 0;

    /**
     * Restarts sampling from scratch by stopping any earlier timer and resetting the counters. It
     * is synchronized with cancelTimer and the task body so that the fields stay consistent across
     * the UI thread and the Timer thread.
     */
    public synchronized void startSpeedTimer() {
        cancelTimer();
        saveTag("timer star");
        totalSpeed = 0;
        sampleCount = 0;
        lastSampleTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (ViewVideoBlock.this) {
                    // A tick from a task that has been replaced or cancelled exits here. The check
                    // runs under the same lock that cancelTimer and startSpeedTimer hold.
                    if (timerTask != this) {
                        return;
                    }
                    if (null != playerView) {
                        totalSpeed += playerView.getPlayerParams().tcpSpeed;
                        ++sampleCount;
                    }
                    long curTm = System.currentTimeMillis();
                    // Ticks fire every 500 ms. About 5.5 s after the start, every tick posts
                    // SHOW_VIEW. About 10.5 s after the start, the report is sent once and the
                    // timer stops.
                    if (curTm - lastSampleTime > 5000) {
                        //卡维持了5s
                        uiHandler.sendEmptyMessage(SHOW_VIEW);
                        //卡顿维持了10s，启动上报功能
                        if (curTm - lastSampleTime > 10000) {
                            AppLogger.logWarnAndSave(true, TAG, "this will up msg to service");
                            if (callback != null) {
                                // The network rate here covers the interval since the
                                // computeNetworkSpeed call made at timer start.
                                callback.onSpeedReport(getPlayerAverageSpeed(), computeNetworkSpeed(getContext()));
                            }
                            cancelTimer();
                        }
                    }
                }
            }
        };
        // The first tick runs after 500 ms and then every 500 ms.
        timer.schedule(timerTask, 500, 500);
        // Seeds lastRxBytes and lastRxTime so that the later report measures only the traffic
        // received during this stall. The returned text is discarded.
        computeNetworkSpeed(getContext());
    }

    /**
     * Can be called repeatedly or when nothing is running. Cancelling both the Timer and the task
     * and nulling them makes any in-flight tick fail its identity check.
     */
    public synchronized void cancelTimer() {
        saveTag( "timer cancel");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private SpeedReportCallback callback;
    public void setCallback(SpeedReportCallback callback) {
        this.callback = callback;
    }

    public interface SpeedReportCallback {
        void onSpeedReport(String averageSpeed, String netspeed);
    }

    /**
     * The same preference key is used for reading and writing, which lets the close time outlive
     * this view.
     */
    private void saveCloseTime(long time) {
        PreferenceUtils.getInstance().putLong("av_block_notice_close_tm", time);
    }

    private long getCloseTm() {
        return PreferenceUtils.getInstance().getLong("av_block_notice_close_tm", 0L);
    }

    private long lastRxBytes = 0;
    private long lastRxTime = 0;

    /**
     * 计算网络速度
     *
     * @param context 上下文
     * @return 网络速度
     */
    private String computeNetworkSpeed(Context context) {
        // When the per-uid counter reports UNSUPPORTED, the byte count becomes 0. Otherwise the
        // device-wide received byte total is used.
        long curRx = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : TrafficStats.getTotalRxBytes();
        long time = System.currentTimeMillis();

        //毫秒转秒,间隔至少1毫秒,防止除数为零
        float interval = Math.max(time - lastRxTime, 1L) / 1000f;
        // Bytes since the previous call become KB per second. Example: 5242880 bytes over 10000 ms
        // gives 5120 KB / 10 s = 512.00.
        float netSpeed = (curRx - lastRxBytes) / 1024f / interval;
        lastRxTime = time;
        lastRxBytes = curRx;

        //KB/S为单位
        StringBuilder builder = new StringBuilder();
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        return builder.append(String.format(Locale.US, "%.2f", netSpeed)).append("").toString();
    }

    private void saveTag(String msg){
        AppLogger.logInfoAndSave(true, TAG, msg);
    }
}
