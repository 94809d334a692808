package com.alvalia.kt.ktandroid.service.multischeduledownloader.event;

import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;

/**
 * State of one download as posted on EventBus: url, state and progress, as PackageDownloadStatus.
 */
public class DownloadStatusEvent extends PackageDownloadStatus {

    public DownloadStatusEvent() {
    }

    public DownloadStatusEvent(DownloadState state, float progress) {
        super(state, progress);
    }
}
