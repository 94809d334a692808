/*
 * Presenter that links a DownloadView with a DownloadPresenterImpl data source and serves as that
 * source's callback. Load requests go to the source, and start, success and refresh results are
 * passed back to the view.
 */
package com.alvalia.kt.ktandroid.aui.download.presenter;

import android.app.Activity;

import com.alvalia.kt.ktandroid.aui.download.DownloadView;
import com.alvalia.kt.ktandroid.aui.download.data.DownloadDataSource;
import com.alvalia.kt.ktandroid.aui.download.logic.DownloadPresenterImpl;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;

import java.util.List;

public class DownloadPresenter implements  DownloadDataCallback{

    private DownloadView view;
    private DownloadDataSource dataSource;
    private Activity activity;
    public DownloadPresenter(DownloadView presenterView, Activity activity){
        view = presenterView;
        dataSource = new DownloadPresenterImpl(this);
        this.activity = activity;
    }

    @Override
    public void loadDownloadData() {

        // Any exception from the data source is printed and swallowed, so the caller gets no error
        // signal.
        try {
            dataSource.refreshDownloads();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void onDownloadDataStart() {

        // onDownloadDataStart and onDownloadDataSuccess call the view on whatever thread invokes
        // them, unlike refreshDownloadData.
        view.loadDownloadDataStart();
    }

    @Override
    public void onDownloadDataSuccess(List<DownloadModel> data) {

        view.loadDownloadDataSuccess(data);
    }

    @Override
    public void refreshDownloadData(final List<DownloadModel> data) {

        // Refreshes are posted to the activity's UI thread, so the data source may call this from
        // a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.refreshDatas(data);
            }
        });

    }
}
