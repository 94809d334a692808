/*
 * Fetches one column's details by posting its id to COLUMN_DETAIL, and the response is parsed into
 * ColumnDetailResult.
 */
package com.alvalia.kt.ktandroid.task.columndetail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 专栏详情
 */

public class ColumnDetailTask extends SDHttpRequest<ColumnDetailResult> {

    private String columnId;

    public ColumnDetailTask(@Nullable Context context, @Nullable TaskListener<ColumnDetailResult> listener,
                            Class<ColumnDetailResult> resultClz, String columnId) {
        super(context, listener, resultClz);
        this.columnId = columnId;
    }

    @Override
    protected void addParam(List params) {
        // The column id goes out under the key "chipId", the same key ColumnArticleListTask uses
        // for its column id.
        params.add(new AbNameValuePair("chipId", columnId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.COLUMN_DETAIL;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
