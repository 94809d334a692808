/*
 * Runs a DiscoverTask with the given parameters and adapts its TaskListener events to a
 * TaskListener3 callback. Start and cancel pass straight through. Completion is split, so only a
 * non-null, successful result reaches onTaskComplete and anything else becomes onTaskFailure.
 */
package com.alvalia.kt.ktandroid.aui.discover.request.fetch.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.discover.request.fetch.DiscoverFetcher;
import com.alvalia.kt.ktandroid.task.discover.DiscoverResult;
import com.alvalia.kt.ktandroid.task.discover.DiscoverTask;

import java.util.Map;

public class DiscoverFetcherImpl implements DiscoverFetcher {

    @Override
    public void fetchDiscover(Context context, Map<String, String> params, final TaskListener3<DiscoverResult> callback) {
        new DiscoverTask(context, new TaskListener<DiscoverResult>() {
            @Override
            public void onTaskStart(TaskListener<DiscoverResult> sender) {
                callback.onTaskStart(sender);
            }

            @Override
            public void onTaskComplete(TaskListener<DiscoverResult> sender, DiscoverResult result, Exception e) {
                handleResult(sender, result, e);
            }

            public void handleResult(TaskListener<DiscoverResult> sender, DiscoverResult result, Exception e) {
                // The failure message is the exception's message when an exception is present;
                // otherwise it is an empty string, so a null result with no exception reports "".
                if (result == null || !result.isSuccess()) {
                    callback.onTaskFailure(e != null ? e.getMessage() : "");
                } else {
                    callback.onTaskComplete(sender, result, e);
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        }, DiscoverResult.class, params).execute();
    }
}
