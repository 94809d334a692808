/*
 * Sends a tracking call for an activity search keyword to ACTIVITY_KEYWORDS_TRACE_PATH. The
 * constructor captures the keyword id, the current uid from UserInfoUtil and the device id from
 * DeviceInfoUtils. addParam sends these together with a fixed client value of "3".
 */
package com.alvalia.kt.ktandroid.task.search.task;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.DeviceInfoUtils;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import java.util.List;

/**
 * 简要描述:搜索活动词埋点
 */

public class ActivityKeywordsTraceTask extends SDHttpRequest {
    private String id;
    private String userId;
    private String client = "3";
    private String deviceId;

    public ActivityKeywordsTraceTask(@Nullable Context context, @Nullable TaskListener listener, Class clazz, String id) {
        super(context, listener, clazz);
        this.id = id;
        // The uid is turned into text at construction time, so a later login or logout does not
        // change this request.
        this.userId = UserInfoUtil.getUid() + "";
        deviceId = DeviceInfoUtils.getDeviceId(context);
    }

    @Override
    protected void addParam(List list) {
        // The string concatenation turns a null id into the text "null" instead of failing.
        list.add(new AbNameValuePair("id", id + ""));
        list.add(new AbNameValuePair("client", client));
        list.add(new AbNameValuePair("userId", userId));
        list.add(new AbNameValuePair("deviceId", deviceId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.ACTIVITY_KEYWORDS_TRACE_PATH;
    }
}
