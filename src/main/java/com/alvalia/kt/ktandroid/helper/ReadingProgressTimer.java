/*
 * Calls the listener on a fixed schedule while started, and on every tenth tick. start creates one
 * Timer that fires at once and then every intervalMillis (3 minutes, 180000 ms) on the Timer's own
 * thread. stop cancels it so a later start can create a new one.
 */
package com.alvalia.kt.ktandroid.helper;

import java.util.Timer;
import java.util.TimerTask;

public class ReadingProgressTimer {

    private TimerTask timerTask;
    private Timer timer;
    private long intervalMillis = 3 * 60 * 1000;
    private int tickCount;

    private ProgressListener progressListener;

    public ReadingProgressTimer(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void start() {

        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    if (progressListener != null) progressListener.onReadingProgressCallBackListenner();
                }
            };
            timer.schedule(timerTask, 0, intervalMillis);
        }

        timer.purge();
    }

    public void tick() {
        tickCount++;
        // Ticks 10, 20, 30 and so on fire the callback. The count carries across start and stop.
        if (tickCount%10 == 0) {
            if (progressListener != null) progressListener.onReadingProgressCallBackListenner();
        }
    }

    public void stop() {

        timerTask.cancel();
        timer.cancel();

        timerTask = null;
        timer = null;
    }

    public interface ProgressListener{

        void onReadingProgressCallBackListenner();
    }
}
