package com.alvalia.kt.corelibrary.util;

/**
 * 快速点击过滤
 */
public final class ClickFilter {

    private static long lastClickTime;
    private static int clickCount;

    /**
     * A click within 300 ms of the last accepted click is rapid. Rapid clicks leave lastClickTime
     * alone, so taps at 0, 200 and 400 ms give accepted, rapid, accepted.
     */
    public static boolean isRapidClick() {
        long current = System.currentTimeMillis();
        long diff = current - lastClickTime;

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
     * A gap over 2200 ms restarts the count at 1. Reaching targetCount returns true and starts
     * over. Shares lastClickTime with the methods above.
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

    /**
     * Same as isRapidClickWithin.
     */
    public static boolean isRapidClick(long duration) {
        return isRapidClickWithin(duration);
    }
}
