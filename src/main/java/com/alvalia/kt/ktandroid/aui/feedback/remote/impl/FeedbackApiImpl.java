/*
 * Makes the feedback network calls. submit runs a FeedBackTask and turns its raw completion into
 * success or a failure message for the caller. uploadImage posts one image as multipart form data
 * with the user token as a cookie. It accepts the parsed reply only if it carries a non-empty
 * upload URL; every other outcome, including network and parse errors, goes to onTaskFailure.
 */
package com.alvalia.kt.ktandroid.aui.feedback.remote.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.feedback.remote.FeedbackApi;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.feedback.FeedBackTask;
import com.alvalia.kt.ktandroid.task.feedback.UploadImgResult;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FeedbackApiImpl implements FeedbackApi {

    @Override
    public void submit(Context context, Map<String, String> params, TaskListener3<HttpResult> callback) {
        new FeedBackTask(context, new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> task) {
                callback.onTaskStart(task);
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> task, HttpResult obj, Exception e) {
                onResult(task, obj, e);
            }

            // Success passes the result and any exception through unchanged. Any other outcome,
            // including a null result, gives onTaskFailure with the default text.
            private void onResult(TaskListener<HttpResult> task, HttpResult obj, Exception e) {
                String msg = "反馈失败";
                if (obj != null && obj.isSuccess()) {
                    callback.onTaskComplete(task, obj, e);
                } else {
                    // Only state E30100 shows the server's own message to the user; other error
                    // states keep the generic text.
                    if (obj != null && obj.getState().equals("E30100")) {
                        msg = obj.getMessage();
                    }
                    callback.onTaskFailure(msg);
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        }, HttpResult.class, params).execute();
    }

    @Override
    public void uploadImage(File file, TaskCallback<UploadImgResult> callback) {
        // Called synchronously before the request is built, with no task object.
        callback.onTaskStart(null);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .addFormDataPart("type", "1")
                .build();
        Request request = new Request.Builder().url(ApiPaths.UPLOAD_IMG)
                .post(body)
                .addHeader("Cookie", "token=" + UserInfoUtil.getToken())
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, so callers receive results off
        // the main thread.
        OKHttpUtils.getOKHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onTaskFailure("", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any error reading the body or parsing the JSON falls to the catch below and
                    // is reported as a failure.
                    String res = response.body().string();
                    UploadImgResult imgResult = new Gson().fromJson(res, UploadImgResult.class);
                    if (imgResult != null) {
                        // Keeps the raw reply text on the parsed object.
                        imgResult.setResultJson(res);
                    }
                    // Success needs every nested level down to a non-empty upload URL; a success
                    // flag with no URL still counts as failure.
                    if (imgResult == null || !imgResult.isSuccess() || imgResult.getData() == null || imgResult.getData().getInformation() == null
                            || TextUtils.isEmpty(imgResult.getData().getInformation().getUploadUrl())) {
                        callback.onTaskFailure("", "失败");
                    } else {
                        callback.onTaskComplete("", imgResult);
                    }
                } catch (Exception e) {
                    callback.onTaskFailure("", e.getMessage());
                }
            }
        });
    }
}
