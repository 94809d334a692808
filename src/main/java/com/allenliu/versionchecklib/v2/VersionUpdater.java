/*
 * Keeps one process-wide updater that creates DownloadBuilder tasks and remembers the one started
 * last. DownloadBuilder.start registers itself through setCurrentBuilder and replaces any earlier
 * task. finish dismisses that task and forgets it, so a second finish call does nothing.
 */
package com.allenliu.versionchecklib.v2;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UpdateInfo;

/**
 * 版本升级入口，同一时间只保留一个升级任务
 */
public final class VersionUpdater {

    private static final VersionUpdater INSTANCE = new VersionUpdater();

    private DownloadBuilder currentBuilder;

    private VersionUpdater() {
    }

    public static VersionUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * 已有升级信息，start 时直接弹出升级对话框
     */
    public DownloadBuilder createBuilder(UpdateInfo updateInfo) {
        return new DownloadBuilder(updateInfo);
    }

    /**
     * 先请求版本信息，由 RequestVersionListener 给出升级信息
     */
    public DownloadBuilder newRequest() {
        // With a null UpdateInfo, start fetches the version text from the builder's request url.
        // Without a url, start shows nothing.
        return new DownloadBuilder(null);
    }

    public void setCurrentBuilder(DownloadBuilder builder) {
        currentBuilder = builder;
    }

    /**
     * 结束当前的升级任务：关闭对话框、取消下载与通知
     */
    public void finish(Context context) {
        if (currentBuilder != null) {
            // The application context is enough here, because DownloadBuilder.dismiss uses the
            // context only to reach the notification service.
            currentBuilder.dismiss(context.getApplicationContext());
            currentBuilder = null;
        }
    }
}
