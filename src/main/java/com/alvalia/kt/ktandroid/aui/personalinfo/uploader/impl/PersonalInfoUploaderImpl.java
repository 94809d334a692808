/*
 * Wraps PersonalInfoRemote so that results reach one TaskCallback keyed by a caller-supplied
 * taskId instead of the remote's request objects or ids. Each public call registers an anonymous
 * adapter on the remote. That adapter rewrites start, completion, failure and cancel events onto
 * the shared callback, so a caller running both operations tells them apart by taskId.
 */
package com.alvalia.kt.ktandroid.aui.personalinfo.uploader.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.personalinfo.remote.PersonalInfoRemote;
import com.alvalia.kt.ktandroid.aui.personalinfo.remote.impl.PersonalInfoRemoteImpl;
import com.alvalia.kt.ktandroid.aui.personalinfo.uploader.PersonalInfoUploader;
import com.alvalia.kt.ktandroid.task.presonalinfo.HeadResult;
import com.alvalia.kt.ktandroid.task.presonalinfo.MyInfoResult;

import java.io.File;
import java.util.Map;

public class PersonalInfoUploaderImpl implements PersonalInfoUploader {
    /**
     * Raw-typed, so it receives both MyInfoResult and HeadResult values, and the receiver must
     * cast the result according to taskId.
     */
    private TaskCallback listener;
    /**
     * Created in the constructor as a PersonalInfoRemoteImpl and reused for every call.
     */
    private PersonalInfoRemote remote;

    public PersonalInfoUploaderImpl(TaskCallback listener) {
        this.listener = listener;
        this.remote = new PersonalInfoRemoteImpl();
    }

    @Override
    public void loadMyInfo(Context mContext, Map<String, String> params,
                           final String taskId) {
        // The anonymous listener captures taskId, so loads started with distinct ids stay
        // distinguishable on the shared callback.
        remote.loadMyInfo(mContext, params, new TaskListener3<MyInfoResult>() {
            @Override
            public void onTaskComplete(TaskListener request, MyInfoResult result, Exception e) {
                handleResult(request, result, e);
            }

            @Override
            public void onTaskStart(TaskListener request) {
                // Start, cancel, failure and completion for the info request all carry taskId.
                listener.onTaskStart(taskId);
            }

            private void handleResult(TaskListener<MyInfoResult> request, MyInfoResult result, Exception e) {
                // The remote forwards only successes here; its failures arrive in onTaskFailure.
                listener.onTaskComplete(taskId, result);
            }

            @Override
            public void onCancel() {
                listener.onCancel(taskId);
            }

            @Override
            public void onTaskFailure(String msg) {
                listener.onTaskFailure(taskId, msg);
            }
        });
    }

    @Override
    public void uploadHead(File file, final String taskId) {
        // The remote's own ids are ignored in every upload callback, and each event is reported
        // under the taskId passed here.
        remote.uploadHead(file, new TaskCallback<HeadResult>() {

            @Override
            public void onTaskStart(String id) {
                listener.onTaskStart(taskId);
            }

            @Override
            public void onTaskComplete(String id, HeadResult result) {
                // Completion forwards the HeadResult as it is, with no success check in this
                // layer.
                handleResult(id, result);

            }

            @Override
            public void onTaskFailure(String id, String resultMsg) {
                listener.onTaskFailure(taskId, resultMsg);
            }

            @Override
            public void onCancel(String id) {
                listener.onCancel(taskId);
            }

            private void handleResult(String id, HeadResult result) {
                listener.onTaskComplete(taskId, result);
            }
        });
    }
}
