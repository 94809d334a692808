/*
 * Sets status bar icon colour, makes the bar transparent with content drawn beneath it, or undoes
 * that, and reports bar heights. Every setter funnels into setStatusBarLightMode or
 * setTransparent, and the many alias names each call one of them with a fixed choice. Each setter
 * changes flags on the activity's window and decor view, and returns without effect for a null
 * activity or an Android version that is too old.
 */
package com.alvalia.kt.corelibrary.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvalia.kt.util.util.DensityUtil2;

/**
 * 状态栏工具类：图标深浅、透明沉浸式和状态栏高度。
 * "Light mode" and "dark icon" both mean dark icons on a light bar; "dark mode" and "light icon"
 * mean light icons on a dark bar. Icon colour can only change from Android 6.0 (API 23).
 */
public class StatusBarUtil {

    protected StatusBarUtil() {
    }

    public static int getStatusBarHeight() {
        return DensityUtil2.getStatusBarHeight();
    }

    public static int getNavigationBarHeight() {
        return DensityUtil2.getNavigationBarHeight();
    }

    /**
     * 深色图标（浅色状态栏）或浅色图标（深色状态栏）
     */
    public static void setStatusBarLightMode(Activity activity, boolean darkIcons) {
        // The light status bar flag exists only from API 23, so older devices keep whatever icon
        // colour they have.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reading the current flags and changing only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR keeps the
        // layout flags that setTransparent set.
        int flags = decorView.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    // ---- 深色图标 ----

    public static void setLightMode(Activity activity) {
        // The six methods in this group all request dark icons; they differ only in name.
        setStatusBarLightMode(activity, true);
    }

    public static void setStatusBarLightMode(Activity activity) {
        setStatusBarLightMode(activity, true);
    }

    public static void setDarkIcon(Activity activity) {
        setStatusBarLightMode(activity, true);
    }

    public static void setDark(Activity activity) {
        setStatusBarLightMode(activity, true);
    }

    public static void setStatusBarDark(Activity activity) {
        setStatusBarLightMode(activity, true);
    }

    public static void applyDayStyle(Activity activity) {
        setStatusBarLightMode(activity, true);
    }

    // ---- 浅色图标 ----

    public static void setDarkMode(Activity activity) {
        // The six methods in this group all request light icons by passing false.
        setStatusBarLightMode(activity, false);
    }

    public static void setStatusBarDarkMode(Activity activity) {
        setStatusBarLightMode(activity, false);
    }

    public static void setLightIcon(Activity activity) {
        setStatusBarLightMode(activity, false);
    }

    public static void setLight(Activity activity) {
        setStatusBarLightMode(activity, false);
    }

    public static void setStatusBarLight(Activity activity) {
        setStatusBarLightMode(activity, false);
    }

    public static void applyNightStyle(Activity activity) {
        setStatusBarLightMode(activity, false);
    }

    // ---- 透明沉浸式 ----

    /**
     * 状态栏透明，页面内容延伸到状态栏下方；图标颜色保持不变
     */
    public static void setTransparent(Activity activity) {
        // setStatusBarColor exists from API 21, so earlier versions are left unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag makes the system draw its own scrim over the bar colour, so it is
        // cleared before the window is told to draw the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the bar while LAYOUT_STABLE keeps insets
        // steady; OR-ing keeps the light-icon flag as it was.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Seven aliases, this one included, all go straight to setTransparent.
     */
    public static void applyTransparent(Activity activity) {
        setTransparent(activity);
    }

    public static void applyTranslucentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void applyImmersiveStyle(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBarStyle(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setTransparent(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void init(Activity activity) {
        setTransparent(activity);
    }

    /**
     * 取消沉浸式：内容回到状态栏下方，白色状态栏配深色图标
     */
    public static void clearImmersiveStyle(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Clears exactly the two layout flags setTransparent added, so content is laid out below
        // the bar again.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        window.setStatusBarColor(Color.WHITE);
        // On API 21 and 22 the bar turns white but the icon change is skipped, since
        // setStatusBarLightMode needs API 23.
        setStatusBarLightMode(activity, true);
    }
}
