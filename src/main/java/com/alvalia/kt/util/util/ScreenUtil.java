package com.alvalia.kt.util.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类，尺寸换算来自 {@link DensityUtil2}
 */
public class ScreenUtil extends DensityUtil2 {

    /**
     * 设计稿宽度（dp）
     */
    private static final float DESIGN_WIDTH_DP = 375f;

    protected ScreenUtil() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    /**
     * 按设计稿宽度适配屏幕：改写该 Activity 的 density，使屏幕宽度正好等于 375dp。
     * Call it before the activity inflates its views; only this activity's resources change.
     */
    public static void adaptScreen(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        int width = portrait ? Math.min(metrics.widthPixels, metrics.heightPixels)
                : Math.max(metrics.widthPixels, metrics.heightPixels);
        float density = width / DESIGN_WIDTH_DP;
        // The font scale the user chose is kept.
        float fontScale = metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
