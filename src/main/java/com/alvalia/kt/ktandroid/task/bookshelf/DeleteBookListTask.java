/*
 * Sends one ids string to DELETE_BOOK_LIST in a non-GET request and expects a plain HttpResult.
 * The constructor stores it and addParam adds it as the single parameter.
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
 * Describe：删除书单
 */
public class DeleteBookListTask extends SDHttpRequest<HttpResult> {
    private String ids;

    public DeleteBookListTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clz, String ids) {
        super(context, listener, clz);
        this.ids = ids;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> httpParams) {
        // The field is named ids but the pair goes out under the key "id"; the string is sent
        // whole, so any list format inside it is up to the caller.
        httpParams.add(new AbNameValuePair("id", ids));
    }

    @Override
    protected String getPath() {
        return ApiPaths.DELETE_BOOK_LIST;
    }
}
