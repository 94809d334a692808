package com.alvalia.kt.ktandroid.aui.download.data;

import com.alvalia.kt.ktandroid.aui.download.logic.DownloadPresenter;

/**
 * Where the download page's presenter gets its list from: refreshDownloads() rebuilds the visible
 * list and hands it to the DownloadDataCallback the source was built with.
 */
public interface DownloadDataSource extends DownloadPresenter {
}
