/*
 * Implements the personal info calls by building a network task for each call and adapting its
 * listener to the caller's callback. For profile loading, start and cancel pass straight through,
 * and completion is split so that successful results go to onTaskComplete and everything else goes
 * to onTaskFailure with a message. Head upload is handed to a fresh upload task with the caller's
 * callback unchanged.
 */
package com.alvalia.kt.ktandroid.aui.personalinfo.remote.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.personalinfo.remote.PersonalInfoRemote;
import com.alvalia.kt.ktandroid.task.presonalinfo.HeadFileUploadTask;
import com.alvalia.kt.ktandroid.task.presonalinfo.HeadResult;
import com.alvalia.kt.ktandroid.task.presonalinfo.ModifyMyInfoTask;
import com.alvalia.kt.ktandroid.task.presonalinfo.MyInfoResult;

import java.io.File;
import java.util.Map;

public class PersonalInfoRemoteImpl implements PersonalInfoRemote {
    @Override
    public void loadMyInfo(Context mContext, Map<String, String> params, final TaskListener3<MyInfoResult> callback) {

        ModifyMyInfoTask modifyMyInfoTask = new ModifyMyInfoTask(mContext, new TaskListener<MyInfoResult>() {

            @Override
            public void onTaskComplete(TaskListener request, MyInfoResult result, Exception e) {
                handleResult(request, result, e);
            }

            @Override
            public void onTaskStart(TaskListener request) {
                callback.onTaskStart(request);
            }

            private void handleResult(TaskListener<MyInfoResult> request, MyInfoResult result, Exception e) {
                // Success needs a non-null result whose isSuccess is true, and the request and any
                // exception travel with it.
                if (result != null && result.isSuccess()) {
                    callback.onTaskComplete(request, result, e);
                } else if (result != null && "E30103".equals(result.getState())) {
                    callback.onTaskFailure(result.getMessage());
                } else {
                    // The failure message prefers the result's message, then the exception's, then
                    // null; for example, a null result with an exception carries the exception
                    // message.
                    callback.onTaskFailure(result != null ? result.getMessage() : (e != null ? e.getMessage() : null));
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        }, MyInfoResult.class, params);

        modifyMyInfoTask.execute();
    }

    @Override
    public void uploadHead(File file, TaskCallback<HeadResult> callback) {
        // Each upload uses a new task, which reports through the given callback directly.
        HeadFileUploadTask headFileUploadTask = new HeadFileUploadTask();
        headFileUploadTask.uploadFile(file, callback);
    }
}
