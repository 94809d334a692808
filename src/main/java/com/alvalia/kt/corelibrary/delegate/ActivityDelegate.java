/*
 * Loading indicator bound to an Activity, exposing ProgressLoading's show and dismiss under
 * progress names.
 */
package com.alvalia.kt.corelibrary.delegate;

import android.app.Activity;

import com.alvalia.kt.corelibrary.device.ProgressLoading;

/**
 * 页面的加载框：在 Activity 上显示和关闭加载提示
 */
public class ActivityDelegate extends ProgressLoading {

    public ActivityDelegate(Activity activity) {
        super(activity);
    }

    public void showProgress() {
        showLoading();
    }

    public void dismissProgress() {
        dismissLoading();
    }
}
