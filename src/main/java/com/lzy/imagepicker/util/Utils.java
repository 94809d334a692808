package com.lzy.imagepicker.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 选择器工具
 */
public final class Utils {

    private Utils() {
    }

    /**
     * 屏幕尺寸
     */
    public static DisplayMetrics getScreenPix(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
