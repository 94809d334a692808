package com.alvalia.kt.util.util;

import android.os.Environment;

/**
 * Network checks of {@link NetworkUtils} plus a check that external storage can be written.
 */
public class NetworkUtils2 extends NetworkUtils {

    protected NetworkUtils2() {
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    /**
     * 外部存储已挂载且可写
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
