/*
 * Loads discover data through a DiscoverFetcherImpl it creates itself and forwards each event to a
 * TaskCallback. Every event is tagged with the key given to loadDiscover. The key lets one
 * callback tell apart several loads that are running at the same time.
 */
package com.alvalia.kt.ktandroid.aui.discover.request.presenter.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.discover.request.fetch.DiscoverFetcher;
import com.alvalia.kt.ktandroid.aui.discover.request.fetch.impl.DiscoverFetcherImpl;
import com.alvalia.kt.ktandroid.aui.discover.request.presenter.DiscoverPresenter;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.task.discover.DiscoverResult;

import java.util.Map;

public class DiscoverPresenterImpl implements DiscoverPresenter {

    private TaskCallback callback;
    /**
     * Only ever a DiscoverFetcherImpl, so results that reach onTaskComplete here have already been
     * checked as non-null and successful.
     */
    private DiscoverFetcher fetcher;

    public DiscoverPresenterImpl(TaskCallback callback) {
        this.callback = callback;
        fetcher = new DiscoverFetcherImpl();
    }

    @Override
    public void loadDiscover(Context context, final String key, Map<String, String> params) {

        fetcher.fetchDiscover(context, params, new TaskListener3<DiscoverResult>() {
            @Override
            public void onTaskStart(TaskListener<DiscoverResult> sender) {
                callback.onTaskStart(key);
            }

            @Override
            public void onTaskComplete(TaskListener<DiscoverResult> sender, DiscoverResult result, Exception e) {
                handleResult(sender, result, e);
            }

            public void handleResult(TaskListener<DiscoverResult> sender, DiscoverResult result, Exception e) {
                // Only the result is forwarded; the exception and sender are dropped.
                callback.onTaskComplete(key, result);
            }

            @Override
            public void onTaskFailure(String message) {
                callback.onTaskFailure(key, message);
            }

            @Override
            public void onCancel() {
                callback.onCancel(key);
            }
        });
    }
}
