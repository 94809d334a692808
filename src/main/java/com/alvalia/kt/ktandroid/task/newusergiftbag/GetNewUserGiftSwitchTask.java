/*
 * Defines the gift switch request. It tells the base SDHttpRequest not to use GET, takes its path
 * from ApiPaths, and has its reply parsed into GetNewUserGiftSwitchResult.
 */
package com.alvalia.kt.ktandroid.task.newusergiftbag;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 新用户礼包开关
 */
public class GetNewUserGiftSwitchTask extends SDHttpRequest<GetNewUserGiftSwitchResult> {
    public GetNewUserGiftSwitchTask(@Nullable Context context, @Nullable TaskListener<GetNewUserGiftSwitchResult> taskListener, Class<GetNewUserGiftSwitchResult> userGiftSwitchResultClass) {
        super(context, taskListener, userGiftSwitchResultClass);
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.NEW_USER_GIFT_SWITCH_PATH;
    }

    /**
     * Adds no parameters of its own, so only what the base request supplies is sent.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }
}
