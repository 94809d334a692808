/*
 * Request task for the current user's profile, parsed into UserInfoResult. It sends no parameters
 * of its own. It keeps the base class's default request method because isGetMethod is not
 * overridden.
 */
package com.alvalia.kt.ktandroid.task.userinfo;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 获取当前登录用户的信息，用户由请求头中的 token 识别，不带参数
 */
public class UserInfoTask extends SDHttpRequest<UserInfoResult> {

    public UserInfoTask(@Nullable Context context, @Nullable TaskListener<UserInfoResult> listener, Class<UserInfoResult> clazz) {
        super(context, listener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.USER_INFO;
    }

    /**
     * Adds nothing, so the request carries no parameters of its own.
     */
    @Override
    protected void addParam(List<AbNameValuePair> requestParams) {

    }
}
