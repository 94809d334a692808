/*
 * Passes view requests to a PinterestRemoteSourceImpl that it creates itself, and reports each
 * outcome to one TaskCallback. Every callback carries a string key, "feedList" for feed events and
 * "feedListWithSearch" for search events, so the single view can tell the two requests apart. The
 * remote source has already routed unsuccessful results to onTaskFailure, so the completion
 * handlers here only receive successful results. Like is passed through with no view notification.
 */
package com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.presenter.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.model.PinterestRemoteSource;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.model.impl.PinterestRemoteSourceImpl;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.presenter.PinterestFeedPresenter;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestResult;
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestSearchResult;

import java.util.Map;

public class PinterestFeedPresenterImpl implements PinterestFeedPresenter {


    /**
     * This one callback receives the feed and search events alike, so the key string passed with
     * each call is what separates them.
     */
    private TaskCallback personalInfoView;
    private PinterestRemoteSource remoteSource;

    public PinterestFeedPresenterImpl(TaskCallback personalInfoView) {
        this.personalInfoView = personalInfoView;
        // The source is made here and not passed in, so every presenter talks to the network
        // through its own PinterestRemoteSourceImpl.
        remoteSource = new PinterestRemoteSourceImpl();

    }


    @Override
    public void showFeed(Context context, Map<String, String> taskTags, String filePath) {
        // A raw TaskListener3 is used, so the typed result has to be cast back in onTaskComplete.
        remoteSource.loadFeed(context, taskTags, filePath, new TaskListener3() {
            @Override
            public void onTaskStart(TaskListener task) {
                personalInfoView.onTaskStart("feedList");
            }

            @Override
            public void onTaskComplete(TaskListener task, Object result, Exception exception) {
                handleResult(task, (PinterestResult) result, exception);
            }

            public void handleResult(TaskListener<PinterestResult> task, PinterestResult result, Exception exception) {
                // The result already passed the success check in the remote source, and the
                // exception is dropped because the view interface takes no exception.
                personalInfoView.onTaskComplete("feedList", result);
            }

            @Override
            public void onCancel() {
                personalInfoView.onCancel("feedList");
            }

            @Override
            public void onTaskFailure(String error) {
                // The error may be null when the task failed without an exception.
                personalInfoView.onTaskFailure("feedList", error);
            }
        });
    }

    @Override
    public void like(Context context, Map<String, String> taskTags) {
        // No callback is given, so the view is never told how a like went; the user sees only the
        // remote source's toasts.
        remoteSource.like(context, taskTags);
    }

    @Override
    public void showSearch(Context context, Map<String, String> taskTags, String filePath) {
        remoteSource.loadSearch(context, taskTags, filePath, new TaskListener3() {
            @Override
            public void onTaskStart(TaskListener task) {
                // The search key differs from the feed key so that the view's handlers can branch
                // on it.
                personalInfoView.onTaskStart("feedListWithSearch");
            }

            @Override
            public void onTaskComplete(TaskListener task, Object result, Exception exception) {
                handleResult(task, (PinterestSearchResult) result, exception);
            }

            public void handleResult(TaskListener<PinterestSearchResult> task, PinterestSearchResult result, Exception exception) {
                personalInfoView.onTaskComplete("feedListWithSearch", result);
            }

            @Override
            public void onCancel() {
                personalInfoView.onCancel("feedListWithSearch");
            }

            @Override
            public void onTaskFailure(String error) {
                personalInfoView.onTaskFailure("feedListWithSearch", error);
            }
        });
    }
}
