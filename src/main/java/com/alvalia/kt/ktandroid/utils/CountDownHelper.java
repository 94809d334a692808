package com.alvalia.kt.ktandroid.utils;

import android.widget.Button;

import com.alvalia.kt.ktandroid.helper.SmsCodeCountdown;

/**
 * The countdown of the "get code" button after an SMS code was sent, as SmsCodeCountdown runs it.
 */
public class CountDownHelper {

    public static void start(Button obtainButton) {
        SmsCodeCountdown.startCountdown(obtainButton);
    }

    public static void cancel() {
        SmsCodeCountdown.cancelCountdown();
    }
}
