/*
 * Abstract click listener that passes each click to the subclass's onViewClick and then reports
 * the clicked view to the SensorsData auto-track helper, so subclasses get tracking without
 * calling it themselves.
 */
package com.alvalia.kt.corelibrary.widget;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *  Description : View 点击事件抽象监听器,点击时回调抽象方法 onViewClick，方便使用者操作
 */
public abstract class ViewClickListener implements View.OnClickListener {

    private long doubleClickInterval = 0;

    public ViewClickListener() {
    }

    public ViewClickListener(long doubleClickInterval) {
        this.doubleClickInterval = doubleClickInterval;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        onViewClick(v);
        // Tracking runs after the callback, so it is reached only if onViewClick returns without
        // throwing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected abstract void onViewClick(View view);
}
