// Stand-in for utilities bundled in the Sobot SDK (not served by any registry).
package com.sobot.chat.core.http;

import android.os.Handler;
import android.os.Looper;

public class OkHttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
