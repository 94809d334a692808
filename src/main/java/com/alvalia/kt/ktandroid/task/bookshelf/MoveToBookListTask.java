/*
 * Sends a set of ids and a target pid to MOVE_TO_BOOK_LIST in a non-GET request and expects a
 * plain HttpResult. Both are strings fixed at construction and sent under their own names, ids and
 * pid, when addParam runs.
 */
package com.alvalia.kt.ktandroid.task.bookshelf;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Describe:移动到书单
 */
public class MoveToBookListTask extends SDHttpRequest<HttpResult> {
    private String ids;
    private String pid;

    public MoveToBookListTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clz, String ids, String pid) {
        super(context, listener, clz);
        this.ids = ids;
        this.pid = pid;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> httpParams) {
        // Each value goes out as one string, so several ids must already be joined by the caller
        // in whatever form the endpoint reads.
        httpParams.add(new AbNameValuePair("ids", ids));
        httpParams.add(new AbNameValuePair("pid", pid));
    }

    @Override
    protected String getPath() {
        return ApiPaths.MOVE_TO_BOOK_LIST;
    }
}
