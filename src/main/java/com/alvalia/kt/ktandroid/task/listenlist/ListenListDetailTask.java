/*
 * Asks ApiPaths.LISTEN_LIST_DETAIL for one listen list by its string id. The reply is parsed into
 * ListenListDetailResult, whose transResult2Bean turns it into a ListenListDetailBean.
 */
package com.alvalia.kt.ktandroid.task.listenlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * desc: 得到听听夹的详情
 */

public class ListenListDetailTask extends SDHttpRequest<ListenListDetailResult> {

    private String id;

    public ListenListDetailTask(@Nullable Context context, String id
            , @Nullable TaskListener<ListenListDetailResult> listener, Class<ListenListDetailResult> toClass) {
        super(context, listener, toClass);
        this.id = id;
    }


    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The id is the only parameter and goes out exactly as it was passed to the constructor.
        list.add(new AbNameValuePair("id", id));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LISTEN_LIST_DETAIL;
    }
}
