/*
 * The same code path serves both creating and editing a listen list. It posts the caller's
 * key-value map to ApiPaths.LISTEN_LIST_ADD_AND_EDIT and adds nothing beyond the map's entries.
 * The reply is parsed as a plain HttpResult.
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
 * desc: 听听夹新建请求和编辑请求
 */

public class ListenListAddAndEditTask extends SDHttpRequest<HttpResult> {


    private Map<String, String> params;

    public ListenListAddAndEditTask(@Nullable Context context, Map<String, String> params
            , @Nullable TaskListener<HttpResult> listener, Class<HttpResult> toClass) {
        super(context, listener, toClass);
        this.params = params;
    }

    @Override
    protected void addParam(List list) {
        // Each key becomes one pair with its value. A null map throws here, and an empty map sends
        // no parameters.
        for (String key : params.keySet()) {
            list.add(new AbNameValuePair(key, params.get(key)));
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.LISTEN_LIST_ADD_AND_EDIT;
    }
}
