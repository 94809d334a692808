/*
 * Forwards video-detail requests to a VideoApiImpl made in the constructor. It turns that API's
 * listener callbacks into calls on one shared TaskCallback, each tagged with a key, "videoDetails"
 * or "attention", so the callback can tell the requests apart. A details result hands on the
 * result's safe data, and a completed follow hands on a fixed success message. recordView passes
 * its parameters to the API's likeVideo and reports nothing back.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo.presenter.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.api.VideoApi;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.api.impl.VideoApiImpl;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.presenter.VideoDetailPresenter;
import com.alvalia.kt.ktandroid.task.followandfans.FollowResult;
import com.alvalia.kt.ktandroid.task.pinterestvideo.VideoDetailsResult;

import java.util.Map;

public class VideoDetailPresenterImpl implements VideoDetailPresenter {

    /**
     * Receives every request's start, completion, failure and (for details) cancel, told apart by
     * the string key.
     */
    private TaskCallback callback;
    private VideoApi repository;

    public VideoDetailPresenterImpl(TaskCallback callback) {
        this.callback = callback;
        repository = new VideoApiImpl();
    }

    @Override
    public void loadVideoDetails(Context context, Map<String, String> params) {
        repository.loadVideoDetails(context, params, new TaskListener3<VideoDetailsResult>() {
            // The exception argument is not read here; on completion, only the result's safe data
            // goes to the callback under "videoDetails".
            public void onDetailsComplete(TaskListener<VideoDetailsResult> taskListener, VideoDetailsResult detailsResult, Exception e) {
                callback.onTaskComplete("videoDetails", detailsResult.getSafeData());
            }

            @Override
            public void onTaskComplete(TaskListener taskListener, VideoDetailsResult result, Exception exception) {
                onDetailsComplete(taskListener, result, exception);
            }

            @Override
            public void onTaskFailure(String message) {
                callback.onTaskFailure("videoDetails", message);
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {
                callback.onTaskStart("videoDetails");
            }

            @Override
            public void onCancel() {
                callback.onCancel("videoDetails");
            }
        });
    }

    @Override
    public void recordView(Context context, Map<String, String> params) {
        // This calls likeVideo with the given parameters and no listener, so the callback hears
        // nothing about it.
        repository.likeVideo(context, params);
    }

    @Override
    public void followAuthor(Context context, Map<String, String> params) {
        repository.followUser(context, params, new TaskListener3<FollowResult>() {
            public void onFollowComplete(TaskListener<FollowResult> taskListener, FollowResult followAccount, Exception e) {
                // The follow result object is not passed on; the callback gets the fixed string
                // "关注成功" (followed successfully) under "attention".
                callback.onTaskComplete("attention", "关注成功");
            }

            @Override
            public void onTaskComplete(TaskListener taskListener, FollowResult object, Exception exception) {
                onFollowComplete(taskListener, object, exception);
            }

            @Override
            public void onTaskFailure(String message) {
                callback.onTaskFailure("attention", message);
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {
                callback.onTaskStart("attention");
            }

            // Cancellation of a follow is not passed to the callback, unlike loadVideoDetails,
            // which reports onCancel("videoDetails").
            @Override
            public void onCancel() {

            }
        });
    }
}
