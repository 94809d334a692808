/*
 * Presenter for the message list. It creates its own MessageApiImpl, starts a load with the
 * caller's parameters and relays the outcome to a TaskCallback; on success it converts the raw
 * MessageResult into a list of SafetyMyMsgBean.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.mvp.presenter.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.model.MessageApi;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.model.impl.MessageApiImpl;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.presenter.MessageLoader;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.model.mymessage.SafetyMyMsgBean;
import com.alvalia.kt.ktandroid.task.mymessage.MessageResult;

import java.util.List;
import java.util.Map;

public class MessageLoaderImpl implements MessageLoader {
    private TaskCallback<List<SafetyMyMsgBean>> callback;
    private MessageApi api;

    public MessageLoaderImpl(TaskCallback<List<SafetyMyMsgBean>> callback) {
        this.callback = callback;
        api = new MessageApiImpl();
    }

    @Override
    public void load(Context context, Map<String, String> map) {
        api.load(context,map,new TaskListener3() {
            @Override
            public void onTaskFailure(String s) {
                // Every callback method here gets an empty string as its first argument.
                callback.onTaskFailure("",s);
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {
                callback.onTaskStart("");
            }

            public void handleResult(TaskListener<MessageResult> taskListener, MessageResult result, Exception e) {
                // result is non-null here because MessageApiImpl calls onTaskComplete only for a
                // non-null, successful result. informationBeanToSafetyMyMsg then builds the list
                // handed to the callback.
                callback.onTaskComplete("",result.informationBeanToSafetyMyMsg());
            }

            @Override
            public void onTaskComplete(TaskListener t, Object o, Exception e) {
                handleResult(t,(MessageResult) o,e);
            }

            @Override
            public void onCancel() {
                callback.onCancel("");
            }
        });
    }
}
