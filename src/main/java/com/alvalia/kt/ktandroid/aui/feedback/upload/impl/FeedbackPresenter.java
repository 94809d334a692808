/*
 * Connects the feedback screen to FeedbackApiImpl and reports each call's outcome to one
 * TaskCallback view. The tag "feedback" marks form submission and "upload_img" marks image upload.
 * Image upload results arrive on OkHttp's worker thread, because the API layer does not switch
 * threads.
 */
package com.alvalia.kt.ktandroid.aui.feedback.upload.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.feedback.remote.FeedbackApi;
import com.alvalia.kt.ktandroid.aui.feedback.remote.impl.FeedbackApiImpl;
import com.alvalia.kt.ktandroid.aui.feedback.upload.FeedbackSubmitter;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.task.feedback.UploadImgResult;

import java.io.File;
import java.util.Map;

public class FeedbackPresenter implements FeedbackSubmitter {

    /**
     * Raw type, so one view gets both HttpResult and UploadImgResult payloads and tells them apart
     * by tag.
     */
    private TaskCallback view;
    private FeedbackApi api;

    public FeedbackPresenter(TaskCallback<HttpResult> view) {
        this.view = view;
        this.api = new FeedbackApiImpl();
    }

    @Override
    public void submit(Context context, Map<String, String> param) {
        api.submit(context, param, new TaskListener3<HttpResult>() {
            @Override
            public void onCancel() {
                view.onCancel("feedback");
            }

            @Override
            public void onTaskStart(TaskListener<HttpResult> task) {
                view.onTaskStart("feedback");
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> task, HttpResult obj, Exception e) {
                onResult(task, obj, e);
            }

            @Override
            public void onTaskFailure(String msg) {
                view.onTaskFailure("feedback", msg);
            }

            private void onResult(TaskListener<HttpResult> task, HttpResult obj, Exception e) {
                // The API layer passes its exception through on success, so a non-null one here
                // turns that success into a failure.
                if (e != null) {
                    view.onTaskFailure("feedback", e.getMessage());
                    return;
                }
                view.onTaskComplete("feedback", obj);
            }
        });
    }


    @Override
    public void upload(File file) {
        // Start and cancel are ignored here, and the API's empty tag is replaced with
        // "upload_img".
        api.uploadImage(file, new TaskCallback<UploadImgResult>() {
            @Override
            public void onTaskStart(String tag) {

            }

            @Override
            public void onTaskComplete(String tag, UploadImgResult data) {
                onUploadResult(tag, data);
            }

            private void onUploadResult(String tag, UploadImgResult imgResult) {
                view.onTaskComplete("upload_img", imgResult);
            }

            @Override
            public void onCancel(String tag) {

            }

            @Override
            public void onTaskFailure(String tag, String message) {
                view.onTaskFailure("upload_img", message);
            }
        });
    }

}
