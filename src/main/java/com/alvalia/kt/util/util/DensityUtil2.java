/*
 * Converts dp and sp to pixels and reads screen size, density and system bar heights. Apart from
 * getScreenHeight(Context), every value comes from Resources.getSystem(), the system-wide metrics,
 * so changes made to an activity's own DisplayMetrics are not seen here. The dp overloads and
 * aliases all end in dp2px(float), with double arguments narrowed to float first.
 */
package com.alvalia.kt.util.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 尺寸换算与屏幕尺寸工具类。
 * All conversions use the device's display metrics, so no Context is needed. Results are rounded
 * to the nearest pixel.
 */
public class DensityUtil2 {

    protected DensityUtil2() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * dp 转 px
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results; e.g. density 2.75 and 10dp give
        // 27.5 + 0.5 = 28.0, hence 28.
        return (int) (dpValue * metrics().density + 0.5f);
    }

    public static int dp2px(double dpValue) {
        return dp2px((float) dpValue);
    }

    public static int dpToPx(double dpValue) {
        return dp2px((float) dpValue);
    }

    public static int dp(double dpValue) {
        return dp2px((float) dpValue);
    }

    public static int dpToPx(float dpValue) {
        return dp2px(dpValue);
    }

    public static int dp(float dpValue) {
        return dp2px(dpValue);
    }

    public static int dipToPx(float dpValue) {
        return dp2px(dpValue);
    }

    public static int toPx(float dpValue) {
        return dp2px(dpValue);
    }

    /**
     * sp 转 px，跟随系统字体缩放
     */
    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font size setting, so the same sp gives more pixels
        // when that setting is larger.
        return (int) (spValue * metrics().scaledDensity + 0.5f);
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Reads the given context's metrics rather than the system ones.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度，取系统资源 status_bar_height；取不到时为 0
     */
    public static int getStatusBarHeight() {
        return getSystemDimension("status_bar_height");
    }

    /**
     * 导航栏高度，取系统资源 navigation_bar_height；取不到时为 0
     */
    public static int getNavigationBarHeight() {
        return getSystemDimension("navigation_bar_height");
    }

    private static int getSystemDimension(String name) {
        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the name is not defined, which becomes a height of 0.
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
