/*
 * Reports the default display's size as a height*width string, computed once and cached for all
 * instances.
 */
package com.alvalia.kt.corelibrary.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕宽高信息
 *
 */

public class ScreenInfo {
    /**
     * Static cache shared by every instance; a null or empty value triggers a fresh lookup.
     */
    private static String screenSize;
    private static String fallbackSize = "";
    private static String fallbackLabel = "";

    private Context context;

    public ScreenInfo(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public String getScreenSize() {
        if (TextUtils.isEmpty(screenSize)){
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null){
                Display display = wm.getDefaultDisplay();
                // Height comes first, e.g. a 1080 by 1920 portrait screen gives 1920*1080; with no
                // window service the result stays null and is retried next call.
                screenSize = display.getHeight() + "*" + display.getWidth();
            }
        }
        return screenSize;
    }
}
