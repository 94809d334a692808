/*
 * Counts how long the app is used while UserInfoUtil reports young mode, and ends use once the
 * total reaches 40 minutes. Static helpers start, restart or stop the service through the
 * application context with a start_flag extra; each start command replaces the counting timer, and
 * a restart first zeroes the stored duration. The service listens on EventBus for foreground and
 * background events to resume or pause counting. The static running flag is true from the first
 * start command until onDestroy, and checkAndStart uses it to avoid a second start.
 */
package com.alvalia.kt.ktandroid.service.youngmode;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.yongmode.YongModeTimeOutTransActivity;
import com.alvalia.kt.ktandroid.eventbean.AppBackgroudEvent;
import com.alvalia.kt.ktandroid.eventbean.AppForgroudEvent;
import com.alvalia.kt.ktandroid.eventbean.YmOverTimeEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.evviro.player.tools.VideoPlayerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：   YoungModeService 处理记录应用使用时长 和特殊场景的处理等
 */
public class YoungModeService extends Service {

    private static boolean running = false;

    /**
     * The one active counter; startTimer replaces it, and stopTimer cancels it and sets it to
     * null.
     */
    YoungModeTimer timer;

    /**
     * Flag 1 keeps the stored duration, so counting resumes from the saved seconds.
     */
    public static void startYoungMode() {
        AppLogger.logInfo("YoungModeService","this start young mode");
        Intent intent = new Intent(BaseApplication.mAppContext, YoungModeService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("start_flag",1);

        intent.putExtras(bundle);
        BaseApplication.mAppContext.startService(intent);
    }

    /**
     * Leads to onDestroy, which unregisters from EventBus and stops the timer.
     */
    public static void stopYoungMode() {
        AppLogger.logInfo("YoungModeService","this stop young mode");
        BaseApplication.mAppContext.stopService(new Intent(BaseApplication.mAppContext, YoungModeService.class));
    }

    public static void restartYoungMode() {
        AppLogger.logInfo("YoungModeService","this restart young mode");
        Intent intent = new Intent(BaseApplication.mAppContext, YoungModeService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("start_flag",2);

        intent.putExtras(bundle);
        BaseApplication.mAppContext.startService(intent);
    }

    /**
     * Only zeroes the stored seconds; a running timer keeps its own count in memory and saves it
     * again on its next tick.
     */
    public static void resetData(){
        AppLogger.logInfo("YoungModeService","this reset data");
        YoungModeUtils.saveUsedDuration(0);
    }

    public static void checkAndStart() {
        AppLogger.logInfo("YoungModeService","check and start, mode:" + YoungModeUtils.isYoungMode() + ", live:" + running);
        if (YoungModeUtils.isYoungMode() && !running) {
            startYoungMode();
        }
    }

    public static void controlPlayer(boolean pause) {
        AppLogger.logInfo("YoungModeService", "this young mode ctrl player:" + pause);
        // Passing true stops audio and removes its notification before the flag is set; false only
        // updates the flag.
        if (pause) {
            //唯有 young mode 停止内容播放的时候，才会删除音频通知栏
            PlayerController.stop();
            PlayerController.cancelNotification();
        }
        PlayerController.setYoungModeFlag(pause, true);
    }

    /**
     * Tells the player whether teen mode is on; playback stays allowed until the time limit
     * pauses it.
     */
    public static void setYoungMode(boolean young) {
        PlayerController.setYoungModeFlag(young, true);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        AppLogger.logInfo("YoungModeService","service created");
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //根据入参，决定是启动还是重启
        int starFlag = 0;
        // A sticky restart delivers a null intent, leaving the flag at 0, which behaves like flag
        // 1.
        if (intent != null) {
            starFlag = intent.getIntExtra("start_flag", 0);
        }
        AppLogger.logInfo("YoungModeService", "get flag is:" + starFlag);

        running = true;

        if (starFlag == 2) {
            YoungModeUtils.saveUsedDuration(0);
        }

        startTimer();

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        //DO NOTHING
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logInfo("YoungModeService","service destroyed");
        running = false;

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        stopTimer();
    }

    //应用在前台
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroud(AppForgroudEvent event) {
        AppLogger.logInfo("YoungModeService","on App Forgroud:" + UserInfoUtil.isYoungMode());
        // Starting the timer reloads elapsed from storage, so the count continues where it
        // stopped.
        if (UserInfoUtil.isYoungMode()) {
            //打开计时器
            startTimer();
        }
    }


    //background
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroud(AppBackgroudEvent event){
        //护眼模式下：有音视频播放时继续计时，否则停止计时
        //非护眼模式：停止服务
        if(UserInfoUtil.isYoungMode()) {
            boolean audioPlaying = PlayerController.isPlaying();
            boolean videoPlaying = VideoPlayerService.isPlaying();
            AppLogger.logInfo("YoungModeService","play flag is:" + audioPlaying + "," + videoPlaying);

            // Counting goes on in the background only while audio or video plays; otherwise the
            // timer stops until the next foreground event.
            if (audioPlaying || videoPlaying) {
                //如果有音频播放，应用退到后台，就不要暂定当前的播放和计数时间
                AppLogger.logInfo("YoungModeService", "audio or video playing, continue recording");
            } else {
                stopTimer();
            }

        } else {
            // Outside young mode the timer would not count, so the service stops itself.
            stopYoungMode();
        }
    }

    private void startTimer() {
        // Stopping first keeps a single timer ticking, even when start commands and foreground
        // events both call this.
        stopTimer();

        timer = new OvertimeTimer("YoungModeService");
        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    //累计使用时长达到上限时，暂停播放并打开超时页面
    public class OvertimeTimer extends YoungModeTimer {

        public OvertimeTimer(String s) {
            super(s);
        }

        @Override
        protected void onTick() {
            // elapsed counts seconds, so 40 * 60 = 2400 is 40 minutes; with 2398 saved, the second
            // tick after start reaches it.
            if (elapsed >= 40 * 60) {
                AppLogger.logErrorAndSave(true, tag, "young mode overtime");
                if (PlayerController.isPlaying()) {
                    AppLogger.logInfoAndSave(true, tag, "this pause audio player");
                    PlayerController.pause();
                }

                EventBus.getDefault().post(new YmOverTimeEvent());

                //切到主线程打开超时页面并停止服务
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        AppLogger.logInfo(tag, "will launch tranc activity");
                        elapsed = 0;
                        YongModeTimeOutTransActivity.launch(getApplicationContext());
                        // Stopping the service runs onDestroy, whose stopTimer ends further ticks.
                        stopYoungMode();
                    }
                };
                handler.sendEmptyMessage(1);
            }
        }
    }
}
