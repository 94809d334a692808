/*
 * Declares a single operation for reloading the download list.
 */
package com.alvalia.kt.ktandroid.aui.download.logic;

public interface DownloadPresenter {

    void refreshDownloads();

}
