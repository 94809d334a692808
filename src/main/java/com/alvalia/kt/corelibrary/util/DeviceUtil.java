/*
 * Returns the name of the running process, asking the platform directly on Android 9 and later and
 * otherwise reading the process's own cmdline file under /proc.
 */
package com.alvalia.kt.corelibrary.util;

import android.app.Application;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device ids come from {@link DeviceInfoUtils}; this adds the name of the running process.
 */
public class DeviceUtil extends DeviceInfoUtils {

    protected DeviceUtil() {
    }

    /**
     * 当前进程名，例如 com.example.app:player；读取失败时返回 null
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            String name = reader.readLine();
            // cmdline separates its parts with NUL characters, and trim removes those from the
            // ends because they sit below U+0020.
            return name == null ? null : name.trim();
        } catch (IOException e) {
            return null;
        } finally {
            // A failed close is ignored so it cannot replace the result already read.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
