package com.alvalia.kt.corelibrary.util;

import android.content.Context;

import androidx.annotation.StringRes;

import com.alvalia.kt.util.util.AppContextHolder;
import com.alvalia.kt.util.util.ToastUtils;

/**
 * Toast 入口。Every call goes through {@link ToastUtils}, so only one toast is on screen at a time
 * and the calls are safe from any thread. A Context given here also serves as the application
 * context for later calls without one.
 */
public class ToastUtil {

    protected ToastUtil() {
    }

    private static void hold(Context context) {
        if (context != null && AppContextHolder.getContext() == null) {
            AppContextHolder.init(context);
        }
    }

    public static void show(CharSequence message) {
        if (message != null) {
            ToastUtils.show(message);
        }
    }

    public static void show(@StringRes int resId) {
        ToastUtils.show(resId);
    }

    public static void show(Context context, CharSequence message) {
        hold(context);
        show(message);
    }

    public static void show(Context context, @StringRes int resId) {
        hold(context);
        show(resId);
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showToast(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showTip(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showInfo(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showNotice(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showError(Context context, CharSequence message) {
        show(context, message);
    }

    /**
     * Shown even when the caller is no longer on screen, because the toast uses the application
     * context.
     */
    public static void preload(Context context, CharSequence message) {
        show(context, message);
    }

    public static void showRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showLong(Context context, CharSequence message) {
        hold(context);
        if (message != null) {
            // Passed with no format arguments, so a '%' in the text is shown as it is.
            ToastUtils.showLong(message.toString());
        }
    }

    /**
     * 设置之后所有 Toast 的位置
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.setGravity(gravity, xOffset, yOffset);
    }

    public static void showAtLocation(int gravity, int xOffset, int yOffset) {
        setGravity(gravity, xOffset, yOffset);
    }
}
