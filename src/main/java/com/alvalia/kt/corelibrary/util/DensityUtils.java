/*
 * Converts dp to pixels with a caller-supplied Context, builds the screen size from the inherited
 * DensityUtil2 width and height, sends soft keyboard calls to InputMethodUtil, and tests whether a
 * view is really on screen; dpToPx and toPx return the dp2px result unchanged.
 */
package com.alvalia.kt.corelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.InputMethodUtil;

/**
 * 尺寸换算（见 {@link DensityUtil2}），另有按 Context 换算、屏幕尺寸、软键盘和可见性判断
 */
public class DensityUtils extends DensityUtil2 {

    protected DensityUtils() {
    }

    public static int dp2px(Context context, double dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, double dpValue) {
        return dp2px(context, dpValue);
    }

    public static int toPx(Context context, double dpValue) {
        return dp2px(context, dpValue);
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    /**
     * 屏幕宽高（像素），x 为宽，y 为高
     */
    public static Point getScreenSize() {
        return new Point(getScreenWidth(), getScreenHeight());
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodUtil.hideKeyboard(activity);
    }

    public static void hideKeyboard(EditText editText, Activity activity) {
        // With a null editText the activity's decor view is used instead, so activity must then be
        // non-null.
        InputMethodUtil.hideKeyboard(editText != null ? editText : activity.getWindow().getDecorView());
    }

    public static void showSoftKeyboard(EditText editText, Context context) {
        InputMethodUtil.showKeyboard(editText);
    }

    /**
     * View 是否显示在屏幕上（已附着、可见，且至少有一部分在可见区域内）
     */
    public static boolean isViewVisible(View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        return view.getLocalVisibleRect(new Rect());
    }
}
