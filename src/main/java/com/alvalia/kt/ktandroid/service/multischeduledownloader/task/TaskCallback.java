package com.alvalia.kt.ktandroid.service.multischeduledownloader.task;

import com.alvalia.kt.ktandroid.service.downloader.listener.DownloadListener;

/**
 * Callback of download tasks, as DownloadListener; TaskErrorCode gives why running tasks stop.
 */
public interface TaskCallback extends DownloadListener {

    enum TaskErrorCode {
        SHUTDOWN,
        NETWORK_BROKEN,
        USE_MOBILE_DATA_BUT_NOT_ALLOWED;

        public StopReason toStopReason() {
            return StopReason.valueOf(name());
        }
    }
}
