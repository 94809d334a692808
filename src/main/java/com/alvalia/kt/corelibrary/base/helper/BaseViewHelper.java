/*
 * Drives PageController from an Activity's lifecycle: the host activity forwards its own callbacks
 * here, and each one maps to a single PageController call. Back and finish both only hide the
 * keyboard and clear focus.
 */
package com.alvalia.kt.corelibrary.base.helper;

import android.app.Activity;
import android.os.Bundle;

import com.alvalia.kt.corelibrary.delegate.ActivityDelegate;
import com.alvalia.kt.corelibrary.dialog.PageController;
import com.alvalia.kt.corelibrary.widget.BaseToolBar;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;

/**
 * {@link PageController} driven by the activity's life cycle.
 */
public class BaseViewHelper extends PageController {

    public BaseViewHelper(Activity activity, ActivityDelegate delegate, BaseToolBar toolBar,
                          DataStateMaskView maskView) {
        super(activity, delegate, toolBar, maskView);
    }

    public void onCreate(Bundle savedInstanceState) {
        onPageCreate(savedInstanceState);
    }

    public void onResume() {
        onPageStart();
    }

    /**
     * 默认浅色状态栏、深色图标
     */
    public void applyStatusBar() {
        setStatusBarDark();
    }

    public void onBack() {
        hideKeyboardAndClearFocus();
    }

    public void onFinish() {
        hideKeyboardAndClearFocus();
    }

    public void onDestroy() {
        // Called from the activity's onDestroy; release is the only teardown this helper performs.
        release();
    }
}
