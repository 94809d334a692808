/*
 * True when the device runs Android 9 (API level 28, P) or later.
 */
package com.alvalia.kt.ktandroid.helper;

import android.os.Build;

public class VersionHelper {

    public static boolean isAndroidPOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

}
