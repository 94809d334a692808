/*
 * Runs a NotificationTask with the caller's parameter map and turns its untyped TaskListener
 * events into TaskListener3 calls. Start and cancel are forwarded as they come, and handleResult
 * splits completion into success or failure.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.mvp.model.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.model.NotificationApi;
import com.alvalia.kt.ktandroid.task.mymessage.NotificationResult;
import com.alvalia.kt.ktandroid.task.mymessage.NotificationTask;

import java.util.Map;

public class NotificationApiImpl implements NotificationApi {
    @Override
    public void load(Context context, Map<String, String> map, TaskListener3<NotificationResult> callback) {
        // The task is built with NotificationResult.class, which matches the cast of its
        // completion object in onTaskComplete; execute starts it immediately.
        new NotificationTask(context,new TaskListener(){

            @Override
            public void onTaskComplete(TaskListener taskListener, Object o, Exception e) {
                // A completion object of another type would make this cast throw
                // ClassCastException before handleResult runs.
                handleResult(taskListener,(NotificationResult) o,e);
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {
                callback.onTaskStart(taskListener);
            }

            public void handleResult(TaskListener<NotificationResult> taskListener, NotificationResult result, Exception e) {
                // Only a non-null result that reports success reaches onTaskComplete. Anything
                // else goes to onTaskFailure with the exception's message, if there is one.
                if(result != null && result.isSuccess()){
                    callback.onTaskComplete(taskListener,result,e);
                }else{
                    callback.onTaskFailure(e != null ? e.getMessage() : null);
                }
            }

            @Override
            public void onCancel() {
                // Cancellation bypasses handleResult, so neither success nor failure is reported
                // for it.
                callback.onCancel();
            }
        },NotificationResult.class,map).execute();
    }
}
