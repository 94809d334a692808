/*
 * Requests the ten-day book detail. The caller's map becomes form fields, with null or empty
 * values dropped, and the path and a non-GET method go to the SDHttpRequest base, which parses the
 * response into TenDayBookDetailResult.
 */
package com.alvalia.kt.ktandroid.task.tendaybookdetail.consoledetail;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

/**
 * 十天一本书详情接口
 */
public class GetTenDayBookDetailTask extends SDHttpRequest<TenDayBookDetailResult> {

    /**
     * Stored as given. It must be non-null before addParam runs, because the loop reads it
     * directly.
     */
    private Map<String, String> params;

    public GetTenDayBookDetailTask(@Nullable Context context,
                                   @Nullable TaskListener<TenDayBookDetailResult> taskListener,
                                   Class<TenDayBookDetailResult> resultClass,
                                   Map<String, String> params) {
        super(context, taskListener, resultClass);
        this.params = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> formParams) {
        // Each value is read twice through the map, once for the emptiness check and once to build
        // the pair, and only non-empty values are sent.
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(params.get(key))) {
                formParams.add(new AbNameValuePair(key, params.get(key)));
            }
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.tenDayBookDetail;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }


}
