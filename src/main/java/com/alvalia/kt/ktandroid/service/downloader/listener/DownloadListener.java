/*
 * Receives the lifecycle events that DownloadTask's notify methods forward: stops with a reason,
 * progress fractions, pauses, errors and preparation. Every stop, progress and pause call passes
 * the task's current progress.
 */
package com.alvalia.kt.ktandroid.service.downloader.listener;

import com.alvalia.kt.ktandroid.service.downloader.event.DownloadError;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;

public interface DownloadListener {


    void onStop(DownloadTask task, float progress, StopReason reason);

    void onPrepare(DownloadTask task);

    void onProgress(DownloadTask task, float progress);

    void onError(DownloadTask task, DownloadError error);

    void onPause(DownloadTask task, float progress);

    /**
     * PREPARE marks a task just queued by enqueue or submit, while NETWORK_BROKEN and
     * USE_MOBILE_DATA_BUT_NOT_ALLOWED come from network checks; each constant prints as its name.
     */
    enum StopReason {
        PREPARE,
        SHUTDOWN,
        NETWORK_BROKEN,
        USE_MOBILE_DATA_BUT_NOT_ALLOWED;

        @Override
        public String toString() {
            switch (this) {
                case PREPARE:
                    return "PREPARE";
                case SHUTDOWN:
                    return "SHUTDOWN";
                case NETWORK_BROKEN:
                    return "NETWORK_BROKEN";
                case USE_MOBILE_DATA_BUT_NOT_ALLOWED:
                    return "USE_MOBILE_DATA_BUT_NOT_ALLOWED";
            }
            return "";
        }
    }
}
