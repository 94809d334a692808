/*
 * Reports messages as read. The pushIds string given to the constructor is sent as the only
 * parameter to REPORT_READ_PATH, and the reply is typed as ReadStatusResult. isGetMethod is not
 * overridden here, so the base request decides the method.
 */
package com.alvalia.kt.ktandroid.task.reportread;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.task.obtainreadstate.ReadStatusResult;

import java.util.List;

/**
 * 简要描述:调用汇报阅读状态任务类
 */

public class ReportReadTask extends SDHttpRequest<ReadStatusResult> {
    private String pushIds;

    public ReportReadTask(@Nullable Context context, @Nullable TaskListener<ReadStatusResult> listener, Class<ReadStatusResult> readStatusResultClass, String pushIds) {
        super(context, listener, readStatusResultClass);
        this.pushIds = pushIds;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // pushIds is sent as one string, so the caller must join several ids before building the
        // task.
        list.add(new AbNameValuePair("pushIds", pushIds));
    }

    @Override
    protected String getPath() {
        return ApiPaths.REPORT_READ_PATH;
    }
}
