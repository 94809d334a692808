/*
 * Overwrites the density fields of the activity's DisplayMetrics and the application's
 * DisplayMetrics so that one dp equals the shorter screen side in pixels divided by 375;
 * isAdaptRequired reports whether that still needs doing.
 */
package com.alvalia.kt.ktandroid.base.screenadapt;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Scales dp so that the screen is 375 dp wide, as the designs are, whatever the device's own
 * density; text scales along, keeping the user's font scale.
 */
public class ScreenAdapter {

    private static final float DESIGN_WIDTH_DP = 375f;

    public static boolean isAdaptRequired(Activity activity) {
        if (activity == null) {
            return false;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The 0.001 tolerance stops float rounding from reporting a change on metrics that apply
        // has already set.
        return Math.abs(metrics.density - targetDensity(metrics)) > 0.001f;
    }

    public static void adaptScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        apply(activity.getResources().getDisplayMetrics());
        apply(activity.getApplication().getResources().getDisplayMetrics());
    }

    public static void adapt(Activity activity) {
        adaptScreen(activity);
    }

    private static float targetDensity(DisplayMetrics metrics) {
        // Using the shorter side keeps landscape at 375 dp too: 1080 by 2340 px gives 1080 / 375 =
        // 2.88.
        return Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH_DP;
    }

    private static void apply(DisplayMetrics metrics) {
        // Font scale is read before density is overwritten, and the ratio is kept, so a second
        // apply changes nothing: 3.3 / 3.0 = 1.1 gives scaledDensity 3.168 at density 2.88.
        float fontScale = metrics.scaledDensity / metrics.density;
        float density = targetDensity(metrics);
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        // The cast truncates: 2.88 * 160 = 460.8 becomes 460.
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
