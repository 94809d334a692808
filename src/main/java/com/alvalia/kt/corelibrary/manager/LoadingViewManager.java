/*
 * Activity-bound loading indicator whose behaviour all comes from ProgressLoading, the same base
 * ActivityDelegate uses.
 */
package com.alvalia.kt.corelibrary.manager;

import android.app.Activity;

import com.alvalia.kt.corelibrary.device.ProgressLoading;

/**
 * 页面加载提示，与 BaseActivity 使用同一种加载框
 */
public class LoadingViewManager extends ProgressLoading {

    public LoadingViewManager(Activity activity) {
        super(activity);
    }
}
