/*
 * Builds the audiobook-detail request sent to ApiPaths.LISTENNER_BOOK_DETAIL, carrying id, pageNo
 * and a fixed page size, with the reply typed as ListennerBookDetailResult.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ListennerBookDetailTask extends SDHttpRequest<ListennerBookDetailResult> {
    private String type;
    private String id;
    private String pageNo;

    public ListennerBookDetailTask(@Nullable Context context, String type, String id, String pageNo, @Nullable TaskListener<ListennerBookDetailResult> taskListener, Class<ListennerBookDetailResult> clazz) {
        super(context, taskListener, clazz);
        this.type = type;
        this.id = id;
        this.pageNo = pageNo;
    }

    /**
     * Sends id and pageNo as the caller gave them, while pageSize is always the literal "10"
     * rather than a constructor argument.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("id", id));
        params.add(new AbNameValuePair("pageNo", pageNo));
        params.add(new AbNameValuePair("pageSize", "10"));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LISTENNER_BOOK_DETAIL;
    }

    /**
     * Answers false to the base class's isGetMethod check.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
