/*
 * Fetches the detail of one ten-day book from ApiPaths.TEN_DAY_DETAIL and types the reply as
 * TenDaysDetailResult. The id given to the constructor is kept and sent as the single tenBookId
 * parameter. isGetMethod returns false, so the request is not made as GET.
 */
package com.alvalia.kt.ktandroid.task.tendaylist.detail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetTendayDetailTask extends SDHttpRequest<TenDaysDetailResult>{
    /**
     * Set once in the constructor and read only by addParam, which sends it as given.
     */
    private String tenBookId;

    public GetTendayDetailTask(@Nullable Context context,
                               @Nullable TaskListener<TenDaysDetailResult> listener,
                               Class<TenDaysDetailResult> tClass,
                               String tenBookId) {
        super(context, listener, tClass);
        this.tenBookId = tenBookId;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.TEN_DAY_DETAIL;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("tenBookId", tenBookId));
    }
}
