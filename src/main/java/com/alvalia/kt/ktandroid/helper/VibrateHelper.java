/*
 * Throttles vibration for one activity: vibrate reaches the system Vibrator only when more than
 * 200 ms have passed since the last accepted call. With calls at 1000, 1200 and 1201 ms, the first
 * and third vibrate.
 */
package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Description： 震动帮助
 */
public class VibrateHelper {
    private Vibrator vibrator;
    private long lastVibrateTime;
    private Activity activity;

    public VibrateHelper(Activity activity) {
        this.activity = activity;
        if (vibrator == null) {
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public void vibrate(long[] pattern, int repeat) {
        if (System.currentTimeMillis() > lastVibrateTime + 200) {
            lastVibrateTime = System.currentTimeMillis();
            vibrator.vibrate(pattern,repeat);
        }
    }
}
