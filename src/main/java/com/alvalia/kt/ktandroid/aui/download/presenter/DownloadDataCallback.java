/*
 * Callback contract between a download data source and its presenter: a load request, a start
 * signal, the first result and later refreshed data.
 */
package com.alvalia.kt.ktandroid.aui.download.presenter;

import com.alvalia.kt.ktandroid.model.download.DownloadModel;

import java.util.List;

public interface DownloadDataCallback {

    void loadDownloadData();

    void onDownloadDataStart();

    void onDownloadDataSuccess(List<DownloadModel> data);

    void refreshDownloadData(List<DownloadModel> data);
}
