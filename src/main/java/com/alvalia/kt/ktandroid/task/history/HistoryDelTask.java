/*
 * Sends one lessonInfos string to ApiPaths.HISTORY_DELETE and reads the reply as a plain
 * HttpResult status with no data model.
 */
package com.alvalia.kt.ktandroid.task.history;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 删除 播放历史  接口
 */
public class HistoryDelTask extends SDHttpRequest<HttpResult> {


    /**
     * Sent as it is; if several lessons go into this one string, the caller must encode them
     * before construction.
     */
    private String lessonInfos;

    public HistoryDelTask(@Nullable Context context, @Nullable TaskListener<HttpResult> taskListener, Class<HttpResult> resultClass, String lessonInfos) {
        super(context, taskListener, resultClass);
        this.lessonInfos = lessonInfos;
    }


    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // This is the only parameter, and no null or empty check is made here.
        params.add(new AbNameValuePair("lessonInfos", lessonInfos));
    }

    /**
     * False tells the base class that this is not a GET request.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.HISTORY_DELETE;
    }
}
