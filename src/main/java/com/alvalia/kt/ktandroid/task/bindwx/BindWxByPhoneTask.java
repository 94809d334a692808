/*
 * Builds a non-GET request to the BIND_WX_BY_PHONE path that carries a code and a phone number,
 * with the reply typed as LoginResult. The constructor stores both values, addParam turns them
 * into name-value pairs, and getPath and isGetMethod tell the SDHttpRequest base class where and
 * how to send them.
 */
package com.alvalia.kt.ktandroid.task.bindwx;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.task.login.LoginResult;

import java.util.List;

/**
 * Describe:通过手机号绑定微信
 */
public class BindWxByPhoneTask extends SDHttpRequest<LoginResult> {
    private String code;
    private String phone;

    /**
     * Both strings are kept as given, with no check, so a null or empty value passed here goes
     * into the code or phone pair unchanged.
     */
    public BindWxByPhoneTask(@Nullable Context context, @Nullable TaskListener<LoginResult> listener, Class<LoginResult> clz, String code, String phone) {
        super(context, listener, clz);
        this.code = code;
        this.phone = phone;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> httpParams) {
        httpParams.add(new AbNameValuePair("code", code));
        httpParams.add(new AbNameValuePair("phone", phone));
    }

    @Override
    protected String getPath() {
        return ApiPaths.BIND_WX_BY_PHONE;
    }
}
