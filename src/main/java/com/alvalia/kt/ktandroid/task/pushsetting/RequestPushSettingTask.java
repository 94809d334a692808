/*
 * Requests the user's current push settings with a parameterless POST to the request-push-setting
 * path. The reply is typed as RequestPushResult, whose transResult2Bean turns it into a
 * PushSettingInfo.
 */
package com.alvalia.kt.ktandroid.task.pushsetting;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 获取推送设置信息
 */
public class RequestPushSettingTask extends SDHttpRequest<RequestPushResult> {

    public RequestPushSettingTask(@Nullable Context context, @Nullable TaskListener<RequestPushResult> taskListener, Class<RequestPushResult> c) {
        super(context, taskListener, c);
    }

    @Override
    protected String getPath() {
        return ApiPaths.requestPushSettingPath;
    }

    /**
     * No parameters are added here, so this class contributes nothing to the request.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
