/*
 * Sends a push token and its channel id to the register path as a POST request. The current user
 * id and whether push is enabled go with them.
 */
package com.alvalia.kt.ktandroid.task.push;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.LoginChecker;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import java.util.List;

/**
 * 上传推送ID的任务
 */
public class RegisterIdTask extends SDHttpRequest<RegisterIdResult> {

    private String pushToken;

    /**
     * OPPO厂商通道：1
     * 华为厂商通道：2
     * 其余厂商通道：0
     */
    public static final String CHANNEL_ID_OTHER = "0";
    public static final String CHANNEL_ID_OPPO = "1";
    public static final String CHANNEL_ID_HUAWEI = "2";

    private String androidChannelId;

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.registerPath;
    }

    /**
     * The token and channel id are captured here. The uid and the push switch are read later in
     * addParam, so they reflect state at that moment rather than at construction.
     */
    public RegisterIdTask(@Nullable Context context, @Nullable TaskListener<RegisterIdResult> taskListener, Class clazz, String pushToken, String androidChannelId) {
        super(context, taskListener, clazz);
        this.pushToken = pushToken;
        this.androidChannelId = androidChannelId;
    }

    @Override
    protected void addParam(List params) {
        params.add(new AbNameValuePair("pushToken", pushToken));
        params.add(new AbNameValuePair("androidChannelId", androidChannelId));
        params.add(new AbNameValuePair("uid", UserInfoUtil.getUid() + ""));
        boolean isAllPush = LoginChecker.isPushOpen();
        // The switch is sent as the string 1 when push is open and 0 otherwise.
        params.add(new AbNameValuePair("isPushOpen", isAllPush ? "1" : "0"));
    }
}
