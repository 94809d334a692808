/*
 * POSTs the caller's code, with loginType fixed at "3", to ApiPaths.WX_LOGIN and parses the reply
 * as WxLoginResult.
 */
package com.alvalia.kt.ktandroid.task.login;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 根据微信返回的code进行登录
 */
public class WxLoginTask extends SDHttpRequest<WxLoginResult> {
    private String code;

    public WxLoginTask(@Nullable Context context, @Nullable TaskListener<WxLoginResult> listener, Class<WxLoginResult> clazz, String code) {
        super(context, listener, clazz);
        this.code = code;
    }


    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // loginType is a constant literal, so this task cannot send any other value. The code from
        // the constructor is added after it.
        list.add(new AbNameValuePair("loginType", "3"));
        list.add(new AbNameValuePair("code", code));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.WX_LOGIN;
    }

}
