/*
 * Contract for loading the message list, taking a parameter map and reporting through a typed
 * TaskListener3 callback.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.mvp.model;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.task.mymessage.MessageResult;

import java.util.Map;

public interface MessageApi {
    void load(Context context, Map<String,String> map,TaskListener3<MessageResult> taskListener);
}
