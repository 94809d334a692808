/*
 * Presenter for notifications. It builds its own NotificationApiImpl, starts a load with the
 * caller's parameter map, and relays start, failure, cancel and the successful NotificationResult
 * to a TaskCallback, passing an empty string as the first argument of each call.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.mvp.presenter.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.model.NotificationApi;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.model.impl.NotificationApiImpl;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.presenter.NotificationLoader;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.task.mymessage.NotificationResult;

import java.util.Map;

public class NotificationLoaderImpl implements NotificationLoader {
    /**
     * Receives the whole NotificationResult, unlike the message loader, which converts its result
     * to a list first.
     */
    private TaskCallback<NotificationResult> callback;
    private NotificationApi api;

    public NotificationLoaderImpl(TaskCallback<NotificationResult> callback) {
        this.callback = callback;
        api = new NotificationApiImpl();
    }

    @Override
    public void load(Context context, Map<String, String> map) {
        api.load(context,map,new TaskListener3() {
            @Override
            public void onTaskFailure(String s) {
                callback.onTaskFailure("", s);
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {
                callback.onTaskStart("");
            }

            public void handleResult(TaskListener<NotificationResult> taskListener, NotificationResult result, Exception e) {
                // NotificationApiImpl calls onTaskComplete only for a non-null result whose
                // isSuccess is true, so result reaches the callback in that state and unconverted.
                callback.onTaskComplete("", result);
            }

            @Override
            public void onTaskComplete(TaskListener t, Object o, Exception e) {
                handleResult(t, (NotificationResult) o, e);
            }

            @Override
            public void onCancel() {
                callback.onCancel("");
            }
        });
    }
}
