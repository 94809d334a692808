/*
 * Three separate static throttles share the class lock, but each keeps its own last-allowed time,
 * so one never blocks another; a blocked call leaves that time unchanged.
 */
package com.alvalia.kt.ktandroid.music.util;

/**
 * 防止短时间内重复操作，每个方法各自记录上次放行的时间
 */
public class ActionThrottle {

    private static final long DEFAULT_INTERVAL = 1000L;

    private static long lastClickTime;
    private static long lastActionTime;
    private static long lastThrottleTime;

    /**
     * 距上次放行不足interval毫秒时返回true（被拦截），否则记录本次时间并返回false
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        // For example, with interval 500 and the last pass at 1000, a call at 1300 is blocked and
        // one at 1500 passes and records 1500; the time starts at 0, so the first call passes.
        if (now - lastClickTime >= interval) {
            lastClickTime = now;
            return false;
        }
        return true;
    }

    public static synchronized boolean isTooFrequent(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastActionTime >= interval) {
            lastActionTime = now;
            return false;
        }
        return true;
    }

    /**
     * 1秒内的重复操作返回true
     */
    public static synchronized boolean shouldThrottle() {
        long now = System.currentTimeMillis();
        if (now - lastThrottleTime >= DEFAULT_INTERVAL) {
            lastThrottleTime = now;
            return false;
        }
        return true;
    }
}
