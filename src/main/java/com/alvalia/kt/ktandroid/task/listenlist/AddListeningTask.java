/*
 * Posts a map of parameters built by the caller to ApiPaths.ADD_LISTENING and parses the reply as
 * a plain HttpResult. Each map entry becomes exactly one name-value pair.
 */
package com.alvalia.kt.ktandroid.task.listenlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

/**
 * 添加听听点播
 */

public class AddListeningTask extends SDHttpRequest<HttpResult> {

    private Map<String, String> params;

    public AddListeningTask(@Nullable Context context, Map<String, String> params
            , @Nullable TaskListener<HttpResult> listener, Class<HttpResult> toClass) {
        super(context, listener, toClass);
        this.params = params;
    }

    @Override
    protected void addParam(List list) {
        // params must not be null. An empty map sends no parameters, and the pairs follow the
        // map's own iteration order.
        for (String key : params.keySet()) {
            list.add(new AbNameValuePair(key, params.get(key)));
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.ADD_LISTENING;
    }
}
