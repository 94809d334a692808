package com.alvalia.kt.ktandroid.service.downloader;

/**
 * The download manager under the name the downloaded-files pages use.
 */
public class DownloadTaskManager {

    public static DownloadManager getInstance() {
        return DownloadManager.getInstance();
    }
}
