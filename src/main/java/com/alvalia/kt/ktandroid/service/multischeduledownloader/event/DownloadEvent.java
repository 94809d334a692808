package com.alvalia.kt.ktandroid.service.multischeduledownloader.event;

import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;

/**
 * The download event that the download manager posts. Subscribers of DownloadStatusEvent and of
 * PackageDownloadStatus receive it too.
 */
public class DownloadEvent extends DownloadStatusEvent {

    public DownloadEvent() {
    }

    public DownloadEvent(DownloadState state, float progress) {
        super(state, progress);
    }

    /**
     * A copy of a status as an event.
     */
    public static DownloadEvent from(PackageDownloadStatus status) {
        DownloadEvent event = new DownloadEvent(status.state, status.progress);
        event.url = status.url;
        event.path = status.path;
        event.detailCode = status.detailCode;
        return event;
    }
}
