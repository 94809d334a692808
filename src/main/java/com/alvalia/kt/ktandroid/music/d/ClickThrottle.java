/*
 * Rate-limits calls with three independent static timestamps, one each for clicks, actions and
 * requests; every check-and-update runs under the class lock, so two threads cannot both pass
 * inside one window.
 */
package com.alvalia.kt.ktandroid.music.d;

public class ClickThrottle {
	private static long lastClickTime;//上次点击时间
	private static long lastActionTime;
	private static long lastRequestTime;

	/**
	 * 判断是否快速点击
	 * @return true不可以 /false可以点击
	 */
	public synchronized static boolean isFastClick(){
		boolean isFast = true;
		long curClickTime = System.currentTimeMillis();

		// Timestamps start at 0, so the first call passes, and only passing calls move the mark:
		// accepted at 1000 ms, a call at 1200 is blocked and one at 1300 passes.
		if ((curClickTime - lastClickTime) >= 300L) {
			lastClickTime = curClickTime;
			isFast = false;
		}
		return isFast;
	}

	public synchronized static boolean isFastClickWithin(long timeout) {
		boolean isFast = true;
		long curClickTime = System.currentTimeMillis();

		if ((curClickTime - lastActionTime) >= timeout) {
			lastActionTime = curClickTime;
			isFast = false;
		}
		return isFast;
	}

	/**
	 * Same as isFastClickWithin, for callers that pass the window to isFastClick.
	 */
	public static boolean isFastClick(long timeout) {
		// Shares lastActionTime with isFastClickWithin, not the fixed 300 ms click mark.
		return isFastClickWithin(timeout);
	}

	public synchronized static boolean isFastRequestWithin(long timeout) {
		boolean isFast = true;
		long curClickTime = System.currentTimeMillis();

		if ((curClickTime - lastRequestTime) >= timeout) {
			lastRequestTime = curClickTime;
			isFast = false;
		}
		return isFast;
	}


}
