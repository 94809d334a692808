/*
 * One self-reposting main-thread Runnable drives the count: start posts it one second ahead, and
 * each run adds one second, reports it, then posts itself again. stop clears the flag and removes
 * the pending post, and restart zeroes the count between stop and start.
 */
package com.alvalia.kt.ktandroid.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts the seconds since start and reports every second on the main thread. Countdowns show
 * their start value minus the elapsed seconds.
 */
public class ElapsedTimer {

    private static final long INTERVAL_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerCallback callback;
    /**
     * Not reset by stop, so stop followed by start continues the count; only restart zeroes it.
     */
    private long elapsedSeconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that still runs after stop ends here, so the count never moves while stopped.
            if (!running) {
                return;
            }
            elapsedSeconds++;
            if (callback != null) {
                callback.onCountDownCallBackListenner(elapsedSeconds);
            }
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public interface TimerCallback {
        void onCountDownCallBackListenner(long elapsedSecond);
    }

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    public void setCountDownListener(TimerCallback callback) {
        this.callback = callback;
    }

    public long getElapsedSeconds() {
        return elapsedSeconds;
    }

    public void start() {
        // A second start would post a second chain of ticks and count twice per second.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, INTERVAL_MILLIS);
    }

    /**
     * Starts counting again from zero.
     */
    public void restart() {
        stop();
        elapsedSeconds = 0;
        start();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
