/*
 * Posts the caller's string map as name/value parameters to the message endpoint and parses the
 * reply into MessageResult. The base request class calls getPath, isGetMethod and addParam to
 * build the request.
 */
package com.alvalia.kt.ktandroid.task.mymessage;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

public class MessageTask extends SDHttpRequest<MessageResult> {
    /**
     * Must be non-null by the time addParam runs, since it is iterated without a check.
     */
    private Map<String, String> params;

    public MessageTask(@Nullable Context context, @Nullable TaskListener<MessageResult> taskListener, Class<MessageResult> clazz, Map<String, String> params) {
        super(context, taskListener, clazz);
        this.params = params;
    }

    @Override
    protected String getPath() {
        return ApiPaths.MESSAGE_PATH;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // Parameters go out in the map's iteration order, and an empty map sends none.
        for (String key : params.keySet()) {
            list.add(new AbNameValuePair(key, params.get(key)));
        }
    }
}
