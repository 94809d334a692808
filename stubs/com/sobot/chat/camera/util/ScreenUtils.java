// Stand-in for utilities bundled in the Sobot SDK (not served by any registry).
package com.sobot.chat.camera.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
