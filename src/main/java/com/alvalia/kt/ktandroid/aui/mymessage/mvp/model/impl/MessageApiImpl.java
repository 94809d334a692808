/*
 * Runs a MessageTask with the given parameter map and adapts its untyped TaskListener events to
 * the caller's TaskListener3. Start and cancel pass straight through, and completion is split into
 * success or failure.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.mvp.model.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.model.MessageApi;
import com.alvalia.kt.ktandroid.task.mymessage.MessageResult;
import com.alvalia.kt.ktandroid.task.mymessage.MessageTask;

import java.util.Map;

public class MessageApiImpl implements MessageApi {
    @Override
    public void load(Context context, Map<String, String> map, TaskListener3<MessageResult> callback) {
        // The task receives MessageResult.class, and its completion object is cast to
        // MessageResult below; execute starts it at once.
        new MessageTask(context,new TaskListener(){

            @Override
            public void onTaskComplete(TaskListener taskListener, Object o, Exception e) {
                handleResult(taskListener,(MessageResult) o,e);
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {
                callback.onTaskStart(taskListener);
            }

            public void handleResult(TaskListener<MessageResult> taskListener, MessageResult result, Exception e) {
                // Only a non-null result whose isSuccess is true counts as success. A result with
                // isSuccess false and no exception reaches onTaskFailure with a null message.
                if(result != null && result.isSuccess()){
                    callback.onTaskComplete(taskListener,result,e);
                }else{
                    callback.onTaskFailure(e != null ? e.getMessage() : null);
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        },MessageResult.class,map).execute();
    }
}
