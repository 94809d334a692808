/*
 * Runs one 60-second countdown on an "obtain code" button, held in static fields so that a later
 * call can rebind a new button to a running timer. remainingMillis equal to 60000 means idle:
 * startCountdown starts a timer only then, and otherwise just swaps the button that the running
 * timer updates. Each tick disables the button and shows the seconds left. Finishing, or
 * resetObtainButton, re-enables it and resets to idle. cancelCountdown resets and drops the button
 * without touching its state.
 */
package com.alvalia.kt.ktandroid.helper;

import android.os.CountDownTimer;
import android.widget.Button;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;

public class SmsCodeCountdown {

    private static long remainingMillis = 60 * 1000L;
    private static long totalMillis = 0;

    private static CountDownTimer timer;
    private static Button button;

    /**
     * Integer division truncates, so 59,600 ms shows as 59.
     */
    private static String formatCountdownText(long millis) {
        return BaseApplication.mAppContext.getResources().getString(R.string.login_again_obtain_code) + "  ("
                + millis / 1000L + ")";
    }

    public static void resetObtainButton() {
        remainingMillis = 60 * 1000L;
        if (timer != null) {
            timer.cancel();
        }
        if (button != null) {
            button.setEnabled(true);
            button.setClickable(true);
            button.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_7293cb));
            button.setText(R.string.login_obtain_phone_code);
        }
    }

    public static void cancelCountdown() {
        remainingMillis = 60 * 1000L;
        if (timer != null) {
            timer.cancel();
        }
        if (button != null) {
            button = null;
        }
    }


    public static void startCountdown(Button obtainButton) {
        button = obtainButton;
        // A call made with 42,000 ms left only rebinds the button, and its text changes on the
        // next tick.
        if (SmsCodeCountdown.remainingMillis == (60 * 1000L)) {
            totalMillis = SmsCodeCountdown.remainingMillis;
            if (timer != null) {
                timer.cancel();
            }
            // Ticks every second; onTick stores the remaining time, which keeps later calls from
            // restarting the timer.
            timer = new CountDownTimer(totalMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (button != null) {
                        button.setEnabled(false);
                        button.setClickable(false);
                        button.setText(formatCountdownText(millisUntilFinished));
                        button.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_999999));
                    }
                    remainingMillis = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    if (button != null) {
                        button.setEnabled(true);
                        button.setClickable(true);
                        button.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_7293cb));
                        button.setText(R.string.login_obtain_phone_code);
                    }
                    remainingMillis = 60 * 1000L;
                }
            };
            timer.start();
        }
    }


}
