/*
 * Sends a check-in request. The caller's map supplies the form fields, and the path and a non-GET
 * method go to the SDHttpRequest base, whose response is parsed into TenDayBookCheckInResult.
 */
package com.alvalia.kt.ktandroid.task.tendaybookdetail.checkin;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

public class TenDayBookCheckInTask extends SDHttpRequest<TenDayBookCheckInResult> {

    /**
     * Must not be null, because addParam iterates over it without a check.
     */
    private Map<String, String> params;

    public TenDayBookCheckInTask(@Nullable Context context,
                                 @Nullable TaskListener<TenDayBookCheckInResult> taskListener,
                                 Class<TenDayBookCheckInResult> resultClass,
                                 Map<String, String> params) {
        super(context, taskListener, resultClass);
        this.params = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> formParams) {
        // Keys whose value is null or empty are left out, so {"a":"1","b":""} sends only a=1. The
        // order of fields follows the map's own iteration order.
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(params.get(key))) {
                formParams.add(new AbNameValuePair(key, params.get(key)));
            }
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.tenDayBookCheckIn;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
