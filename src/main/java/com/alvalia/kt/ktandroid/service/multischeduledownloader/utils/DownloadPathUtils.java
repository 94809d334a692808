/*
 * Maps a download url to the storage path given by DownloadTask, and returns an empty string
 * instead for a null url.
 */
package com.alvalia.kt.ktandroid.service.multischeduledownloader.utils;

import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;

/**
 * Where a downloaded file is stored.
 */
public class DownloadPathUtils {

    public static String getLocalPath(String url) {
        return url == null ? "" : DownloadTask.getStoragePath(url);
    }
}
