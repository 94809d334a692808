/*
 * Counts seconds of young-mode use on a java.util.Timer and saves the running total through
 * YoungModeUtils after each tick. start reloads the saved count; then every second, while
 * UserInfoUtil reports young mode, the task increments it, resets it at a change of calendar day,
 * saves it and calls onTick, which subclasses override to act on the total.
 */
package com.alvalia.kt.ktandroid.service.youngmode;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.DurationFormatUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：   记录护眼模式使用时长，每秒累加一次并保存
 */
public class YoungModeTimer {

    protected long elapsed;
    protected long lastTick;
    protected Timer timer;
    protected TimerTask timerTask;
    protected String tag = "YoungModeTimer";

    public YoungModeTimer(String tag) {
        this.tag = tag;
    }

    public void start() {
        stop();

        elapsed = YoungModeUtils.getUsedDuration(true);
        // The value read with false serves as the last tick's time in milliseconds, since each
        // tick compares it by calendar day.
        lastTick = YoungModeUtils.getUsedDuration(false);
        AppLogger.logInfo(tag, "young mode timer star:" + elapsed + "," + lastTick);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (UserInfoUtil.isYoungMode()) {
                    elapsed++;
                    long t = System.currentTimeMillis();
                    AppLogger.logInfo(tag, "young mode timer:" + elapsed + ",tm:" + lastTick + "," + DurationFormatUtils.formatDateTime(lastTick) + ",tm cur:"+ t + "," + DurationFormatUtils.formatDateTime(t));
                    if (!DurationFormatUtils.isSameDay(lastTick,t)) {
                        AppLogger.logError(tag,"this is new day, reset timer");
                        // elapsed was already incremented, so a day change leaves it at 0, not 1;
                        // ticks at 23:59:59 and 00:00:00 end at 0.
                        elapsed = 0;
                    }
                    lastTick = t;
                    YoungModeUtils.saveUsedDuration(elapsed);
                    onTick();
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    public void stop(){
        AppLogger.logInfo(tag,"timer cancel");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    protected void onTick() {

    }
}
