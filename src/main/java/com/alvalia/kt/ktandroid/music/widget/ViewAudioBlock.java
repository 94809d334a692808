/*
 * Shows a playback notice when more than five seconds pass after the block timer starts without
 * onStateSecondary stopping it, and reports one block event once ten seconds pass. Listeners added
 * in init drive the timer: a new track or onStatePrimary restarts it, and onStateSecondary stops
 * it and hides the view. The 500 ms timer ticks run on the Timer's own thread and post message 1
 * (show) or 2 (hide) to the Handler, which changes visibility on the thread that built the view. A
 * close tap stores its time in preferences, so the notice stays hidden for five minutes even
 * across restarts.
 */
package com.alvalia.kt.ktandroid.music.widget;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.c.PlaybackStateCallback;
import com.alvalia.kt.ktandroid.music.c.PlayStateListener;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.evviro.player.model.PlayerParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ViewAudioBlock extends LinearLayout {
    private Context context;
    private TextView noticeView;
    private RelativeLayout closeLayout;
    /**
     * Wall-clock time of the last close tap, restored from preferences in init; message 1 shows
     * the view only when at least five minutes have passed since it.
     */
    private long lastCloseTm = 0;
    private Handler handler;
    /**
     * When true, every hide uses GONE, so the view gives up its layout space; when false, hides
     * use INVISIBLE.
     */
    private boolean isGone;
    /**
     * Start time of the current timer run; ticks measure elapsed time from it, and only
     * startBlockTimer resets it.
     */
    private long lastBlockTm = 0;
    protected Timer timer;
    protected TimerTask timerTask;
    /**
     * Sum of the player's tcpSpeed values, one sample per tick, averaged with sampleCount;
     * startBlockTimer resets both.
     */
    private long totalSpeed;
    private long sampleCount;
    private PlaybackStateCallback musicStatusListener = new PlaybackStateCallback() {
        @Override
        public void onStatePrimary() {
            startBlockTimer();
        }

        @Override
        public void onStateSecondary() {
            // Drops any queued show before queueing the hide, so a show posted by the last tick
            // cannot flash the notice first.
            stopBlockTimer();
            handler.removeMessages(1);
            handler.sendEmptyMessage(2);
        }
    };
    private PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onInitMusic(MusicModel model) {
            AppLogger.logInfoAndSave(true, "ViewAudioBlock", "this start check block");
            startBlockTimer();
        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayStoped(int type) {

        }

        @Override
        public void onUpdateProgress(int progress, long pos, long dur, int downStatus) {

        }
    };

    /**
     * True selects GONE and false selects INVISIBLE, and the flag is kept for every later hide.
     */
    public void setVisableIsGon(boolean visable) {
        setVisibility(visable ? View.GONE : View.INVISIBLE);
        isGone = visable;
    }

    public ViewAudioBlock(Context context) {
        super(context);
        init(context);
    }

    public ViewAudioBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewAudioBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Restored before the listeners are added, so the five-minute rule holds across app
        // restarts.
        lastCloseTm = getCloseTm();
        AppLogger.logInfoAndSave(true, "ViewAudioBlock", "last close tm:" + lastCloseTm);
        LayoutInflater.from(context).inflate(R.layout.layout_audio_block_view, this);
        noticeView = findViewById(R.id.tv_notice);
        closeLayout = findViewById(R.id.rl_close);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hides the notice and persists the tap time, which holds back message 1 for the
                // next five minutes.
                setVisibility(isGone ? View.GONE : View.INVISIBLE);
                lastCloseTm = System.currentTimeMillis();
                saveCloseTm(lastCloseTm);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Created on the constructing thread, so timer ticks reach the view through this handler
        // rather than touching it from the timer thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // show again only if the notice was closed at least 5 minutes ago
                        if (System.currentTimeMillis() - lastCloseTm >= 5 * 60 * 1000) {
                            setVisibility(View.VISIBLE);
                        }

                        break;
                    case 2: {
                        setVisibility(isGone ? View.GONE : View.INVISIBLE);
                        break;
                    }
                }
            }
        };

        // Starts hidden; isGone is still false inside the constructor, so this is always
        // INVISIBLE.
        setVisibility(isGone ? View.GONE : View.INVISIBLE);
        PlayerController.addOnMusicStatusListener(musicStatusListener);
        PlayerController.getInstance();
        PlayerController.addPlayStateListener(playStateListener);
    }

    /**
     * Detaches both listeners added in init; it leaves any running timer alone.
     */
    public void unregister() {
        PlayerController.removeOnMusicStatusListener(musicStatusListener);
        PlayerController.removePlayStateListener(playStateListener);
    }

    public void startBlockTimer() {
        // Cancelling first means only one timer samples and counts at a time.
        stopBlockTimer();
        AppLogger.logInfoAndSave(true, "ViewAudioBlock", "block timer star");
        totalSpeed = 0;
        sampleCount = 0;
        lastBlockTm = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                totalSpeed += PlayerController.getPlayerParams().tcpSpeed;
                sampleCount++;
                long currentTm = System.currentTimeMillis();
                // Example: a run started at 0 ms posts a show from the 5500 ms tick onward, every
                // 500 ms; the 10500 ms tick also reports and cancels the timer, so each run
                // reports at most once.
                if ((currentTm - lastBlockTm) > 5000) {
                    handler.sendEmptyMessage(1);
                    if (currentTm - lastBlockTm > 10000) {
                        reportBlock();
                        stopBlockTimer();
                    }
                }
            }
        }; // 创建计时任务

        if (timer != null) {
            // schedule throws if this timer was cancelled in the meantime; that is only logged and
            // the run does not sample.
            try {
                timer.schedule(timerTask, 500, 500);
            } catch (Exception e) {
                AppLogger.logError("ViewAudioBlock", "Timer already cancelled.");
            }
        }
        // Sets lastRxBytes and lastRxTime now, so the rate computed in reportBlock covers only
        // this run.
        getNetworkSpeed(getContext());
    }

    public void stopBlockTimer() {
        AppLogger.logInfoAndSave(true, "ViewAudioBlock", "block timer cancel");
        // Locked because both the main thread and the timer thread (after a report) call this.
        synchronized (this) {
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

    private String getPlayerAverageSpeed() {
        // Integer division with the divisor floored at 1, so a zero count cannot divide by zero;
        // e.g. 900 over 4 samples gives 225.
        long average = totalSpeed / Math.max(sampleCount, 1);
        AppLogger.logInfoAndSave(true, "ViewAudioBlock", "total speed is:" + totalSpeed + ",times:" + sampleCount + ",average:" + average);
        return PlayerParams.formatKilo(average);
    }

    private void reportBlock() {
        MusicModel model = PlayerController.getCurrentMusic();
        // only music types 110 and 112 are reported
        if (model == null || (model.musicType != 110 && model.musicType != 112)) {
            AppLogger.logInfoAndSave(true, "ViewAudioBlock", "up block event, type error:" + model);
            return;
        }
        String pSpeed = getPlayerAverageSpeed();
        String sSpeed = getNetworkSpeed(getContext());

        // Type 110 maps to "1" and 112 to "2"; the other three string arguments are fixed.
        String type = (model.musicType == 110 ? "1" : "2");
        String cachedPath = PlayUtils.getCachedPlayUrl(model);
        AppLogger.logInfoAndSave(true, "ViewAudioBlock",
                "audio block, pSpeed:" + pSpeed + ",sSpeed:" + sSpeed
                        + ",aid:" + model.articleId
                        + ",lid:" + model.lessonId + "," + model.articleTitle
                        + "," + cachedPath);
        EventReporter.getInstance(BaseApplication.mAppContext)
                .saveAudioPlayCountDetail(type, "2", "6", "2",
                        model.articleId, model.lessonId,
                        cachedPath, pSpeed);
    }

    private void saveCloseTm(long tm) {
        PreferenceUtils.getInstance().putLong("av_block_notice_close_tm", tm);
    }

    private long getCloseTm() {
        return PreferenceUtils.getInstance().getLong("av_block_notice_close_tm", 0L);
    }

    private long lastRxBytes = 0;
    private long lastRxTime = 0;

    private String getNetworkSpeed(Context context) {
        long netAllBytes;
        // The per-uid query only decides whether traffic stats are available; when they are, the
        // device-wide receive total is used.
        if (TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) {
            netAllBytes = 0;
        } else {
            netAllBytes = TrafficStats.getTotalRxBytes();
        }
        long cTm = System.currentTimeMillis();
        // Seconds since the previous call, with at least 1 ms. Example: 2,048,000 new bytes over
        // 10,000 ms gives 2,048,000 / 1024 / 10 = 200.00 KB/s.
        float tKiloBytes = ((float) Math.max(cTm - lastRxTime, 1L)) / 1000f;
        // 获取下载的最新流量
        float kiloBytes = ((float) (netAllBytes - lastRxBytes)) / 1024f / tKiloBytes;
        // This sample becomes the baseline for the next call.
        lastRxTime = cTm;
        lastRxBytes = netAllBytes;

        return String.format(Locale.US, "%.2f", kiloBytes);
    }
}
