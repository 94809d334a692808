/*
 * Callbacks a screen implements to learn that download data started loading, finished loading, or
 * needs its progress refreshed.
 */
package com.alvalia.kt.ktandroid.aui.download;

import com.alvalia.kt.ktandroid.model.download.DownloadModel;

import java.util.List;

public interface DownloadView {

    void loadDownloadDataStart();

    void loadDownloadDataSuccess(List<DownloadModel> downloadModelList);

    void refreshDatas(List<DownloadModel> downloadList);
}
