/*
 * Calls ApiPaths.LOGIN_IS_BIND_PHONE with no request parameters and parses the reply as
 * LoginIsBindPhoneResult. It does not override isGetMethod, so the request uses whatever method
 * SDHttpRequest picks by default.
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
 * 校验是否绑定手机号
 */
public class LoginIsBindPhoneTask extends SDHttpRequest<LoginIsBindPhoneResult> {

    public LoginIsBindPhoneTask(@Nullable Context context, @Nullable TaskListener<LoginIsBindPhoneResult> listener, Class<LoginIsBindPhoneResult> clazz) {
        super(context, listener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.LOGIN_IS_BIND_PHONE;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }
}
