package com.alvalia.kt.ktandroid.service.multischeduledownloader;

/**
 * The downloads of the older download pages, run as DownloadScheduler runs them.
 */
public class MultiScheduleDownloader extends DownloadScheduler {
}
