/*
 * Shows and hides the soft keyboard through InputMethodManager and judges from the window's
 * visible frame whether it is open. The overloads and aliases funnel into showKeyboard(View) and
 * hideKeyboard(View), which both ignore a null view.
 */
package com.alvalia.kt.util.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏
 */
public class InputMethodUtil {

    protected InputMethodUtil() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 让 view 获得焦点并弹出键盘
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view is made focusable before requestFocus, since a view that cannot take focus
        // would not receive it and the keyboard would have no target.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    /**
     * 收起 view 所在窗口的键盘
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            // Hiding goes by window token, so any view attached to the same window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /**
     * 收起 Activity 的键盘；没有焦点 View 时用窗口的 decorView
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * 键盘是否弹出：可见区域比窗口矮了超过四分之一即视为弹出
     */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int rootHeight = root.getHeight();
        // Example: a root 2000 px high with the visible bottom at 1200 leaves 800 > 500, so shown;
        // a bottom at 1900 leaves 100, so not. A root not yet laid out has height 0 and gives
        // false.
        return rootHeight > 0 && rootHeight - visible.bottom > rootHeight / 4;
    }
}
