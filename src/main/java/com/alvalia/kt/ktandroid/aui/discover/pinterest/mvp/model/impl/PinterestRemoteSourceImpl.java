/*
 * Builds and starts three network tasks (feed, search and like) from the caller's request
 * parameters and keeps no state between calls. For feed and search, an anonymous TaskListener
 * turns the task's raw callbacks into calls on the caller's TaskListener3. Start and cancel pass
 * straight through. A null or unsuccessful result becomes onTaskFailure with the exception's
 * message, and only a successful result reaches onTaskComplete. The like request has no caller
 * callback, so its outcome shows up only as toast messages on the given context.
 */
package com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.model.PinterestRemoteSource;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestFragmentTask;
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestResult;
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestSearchFragmentTask;
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestSearchResult;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;

import java.util.Map;

public class PinterestRemoteSourceImpl implements PinterestRemoteSource {


    @Override
    public void loadFeed(final Context context, Map<String, String> taskTags, String filePath, final TaskListener3<PinterestResult> callback) {
        // The task gets the adapter listener, the class to parse the response into, the request
        // tags and filePath.
        PinterestFragmentTask discoveryFragmentTask = new PinterestFragmentTask(context,
                new TaskListener() {
                    @Override
                    public void onTaskStart(TaskListener task) {
                        callback.onTaskStart(task);
                    }

                    @Override
                    public void onTaskComplete(TaskListener task, Object result, Exception exception) {
                        // The cast expects the task to deliver a PinterestResult or null; any
                        // other type would throw ClassCastException here.
                        handleResult(task, (PinterestResult) result, exception);
                    }

                    public void handleResult(TaskListener<PinterestResult> task, PinterestResult result, Exception exception) {
                        // A result that is present but not successful counts as a failure too. If
                        // the task reported no exception, the message is null, so
                        // onTaskFailure(null) reaches the caller and callers must accept a null
                        // error.
                        if (result == null || !result.isSuccess()) {
                            String message = exception != null ? exception.getMessage() : null;
                            callback.onTaskFailure(message);
                            return;
                        }

                        // Only successful results get here, and the task's exception is passed on
                        // as reported, even if it is non-null.
                        callback.onTaskComplete(task, result, exception);


                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }


                },
                PinterestResult.class, taskTags, filePath);
        // Nothing is returned; the feed data reaches the caller only through callback.
        discoveryFragmentTask.execute();
    }

    @Override
    public void like(final Context context, Map<String, String> taskTags) {
        // This listener does nothing on start or cancel, because like has no caller callback to
        // notify.
        LikeTask likeTask = new LikeTask(context, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener task) {

            }

            @Override
            public void onTaskComplete(TaskListener task, Object result, Exception exception) {
                handleResult(task, (LikeActionResult) result, exception);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<LikeActionResult> task, LikeActionResult result, Exception exception) {
                // A null result is treated as a network failure and shown to the user as a fixed
                // connection-error toast.
                if (result == null) {
                    ToastUtil.show(context, "网络连接错误");

                    return;
                }

                // The points toast needs success and a non-null data and information. A non-null
                // but unsuccessful result shows nothing at all.
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    String obtainPointsMessage = result.data.information.obtainPointsMessage;
                    // Only a non-empty points message is shown, so an empty string produces no
                    // blank toast.
                    if (obtainPointsMessage != null && !TextUtils.isEmpty(obtainPointsMessage)) {
                        ToastUtil.show(context, obtainPointsMessage);
                    }
                }
            }
        }, LikeActionResult.class, taskTags);

        likeTask.execute();
    }

    @Override
    public void loadSearch(Context context, Map<String, String> taskTags, String filePath, final TaskListener3<PinterestSearchResult> callback) {
        // This is the same adapter as in loadFeed, but it parses into PinterestSearchResult for
        // the search request.
        PinterestSearchFragmentTask discoveryFragmentTask = new PinterestSearchFragmentTask(context,
                new TaskListener() {
                    @Override
                    public void onTaskStart(TaskListener task) {
                        callback.onTaskStart(task);
                    }

                    @Override
                    public void onTaskComplete(TaskListener task, Object result, Exception exception) {
                        handleResult(task, (PinterestSearchResult) result, exception);
                    }

                    public void handleResult(TaskListener<PinterestSearchResult> task, PinterestSearchResult result, Exception exception) {
                        // As in the feed path, a failed search with no exception sends a null
                        // message to onTaskFailure.
                        if (result == null || !result.isSuccess()) {
                            String message = exception != null ? exception.getMessage() : null;
                            callback.onTaskFailure(message);
                            return;
                        }

                        callback.onTaskComplete(task, result, exception);


                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }


                },
                PinterestSearchResult.class, taskTags, filePath);
        discoveryFragmentTask.execute();
    }
}
