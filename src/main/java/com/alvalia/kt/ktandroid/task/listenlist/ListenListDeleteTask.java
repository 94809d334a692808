/*
 * Sends a single listen-list id to ApiPaths.LISTEN_LIST_DELETE and parses the reply as a plain
 * HttpResult. The request method is left to the SDHttpRequest default.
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

public class ListenListDeleteTask extends SDHttpRequest<HttpResult> {

    private String id;


    public ListenListDeleteTask(@Nullable Context context, String id,
                                @Nullable TaskListener<HttpResult> listener, Class<HttpResult> toClass) {
        super(context, listener, toClass);
        this.id = id;
    }

    @Override
    protected void addParam(List list) {
        // Unlike the item-delete task, the id arrives as a String and is sent unchanged, including
        // when it is null.
        list.add(new AbNameValuePair("id", id));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LISTEN_LIST_DELETE;
    }
}
