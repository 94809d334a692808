/*
 * Throttles taps using static timestamps taken from System.currentTimeMillis, so every caller in
 * the process shares them. A true result means the tap came too soon or completed a streak.
 * isRapidClick() and isRapidClickWithin share lastClickTime with isRepeatedClick, so a call to one
 * moves the window for the others.
 */
package com.alvalia.kt.corelibrary.util;

/**
 * 快速点击过滤
 */
public final class ClickFilter {

    private static long lastClickTime;
    private static int clickCount;

    public static boolean isRapidClick() {
        long current = System.currentTimeMillis();
        long diff = current - lastClickTime;

        // Only a gap of 1 to 299 ms counts as rapid. A zero or negative gap, such as after a clock
        // change, is treated as a new tap and moves the window.
        boolean result = 0 < diff && diff < 300;
        if (!result) {
            lastClickTime = current;
        }
        return result;
    }

    public static boolean isRapidClickWithin(long duration) {
        long current = System.currentTimeMillis();
        long diff = current - lastClickTime;
        boolean result = 0 < diff && diff < duration;
        if (!result) {
            lastClickTime = current;
        }
        return result;
    }

    /**
     * A gap of more than 2200 ms restarts the count at 1. With targetCount 3, taps at 0, 1000 and
     * 2000 ms return false, false, true, and the count resets to 0.
     */
    public static boolean isRepeatedClick(int targetCount) {
        clickCount++;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 2200) {
            clickCount = 1;
        }
        lastClickTime = currentTime;

        if (clickCount >= targetCount) {
            clickCount = 0;
            return true;
        }

        return false;
    }

    private static long lastDurationClickTime;

    /**
     * Like isRapidClickWithin, with a last-click time of its own, so a tap that the methods above
     * have just let through is not dropped here.
     */
    public static boolean isRapidClick(long duration) {
        long current = System.currentTimeMillis();
        long diff = current - lastDurationClickTime;
        boolean result = 0 < diff && diff < duration;
        if (!result) {
            lastDurationClickTime = current;
        }
        return result;
    }
}
