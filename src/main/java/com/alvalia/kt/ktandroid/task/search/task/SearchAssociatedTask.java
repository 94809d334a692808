/*
 * Requests search suggestions for a keyword from SEARCH_ASSOCIATED_PATH. It sends the keyword as
 * content with a fixed size of "10", and isGetMethod returns false.
 */
package com.alvalia.kt.ktandroid.task.search.task;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 简要描述:获取搜索联想词
 */

public class SearchAssociatedTask extends SDHttpRequest {
    private String keyword;

    public SearchAssociatedTask(@Nullable Context context, @Nullable TaskListener listener, Class clazz, String keyword) {
        super(context, listener, clazz);
        this.keyword = keyword;
    }

    @Override
    protected void addParam(List list) {
        // The concatenation sends a null keyword as the text "null", so the caller should filter
        // empty input first.
        list.add(new AbNameValuePair("content", keyword + ""));
        list.add(new AbNameValuePair("size", "10"));
    }

    @Override
    protected String getPath() {
        return ApiPaths.SEARCH_ASSOCIATED_PATH;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
