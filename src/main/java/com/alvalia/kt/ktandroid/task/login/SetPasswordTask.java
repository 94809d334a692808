/*
 * Sets a password for a phone number by POSTing type, phone, password and nationCode to
 * ApiPaths.SET_PASSWORD. The reply is parsed as a plain HttpResult, which adds no payload fields
 * of its own.
 */
package com.alvalia.kt.ktandroid.task.login;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 设置密码
 */

public class SetPasswordTask extends SDHttpRequest<HttpResult> {
    private String type;
    private String password;
    private String phone; //手机号
    private String nationCode; //国家编号

    /**
     * After the class token, the arguments run type, phone, password, nationCode, which is the
     * same order addParam sends them. This class does not check type; it forwards it exactly as
     * given.
     */
    public SetPasswordTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz, String type, String phone, String password, String nationCode) {
        super(context, listener, clazz);
        this.type = type;
        this.phone=phone;
        this.password = password;
        this.nationCode = nationCode;
    }


    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("type", type));
        list.add(new AbNameValuePair("phone", phone));
        list.add(new AbNameValuePair("password", password));
        list.add(new AbNameValuePair("nationCode", nationCode));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.SET_PASSWORD;
    }

}
