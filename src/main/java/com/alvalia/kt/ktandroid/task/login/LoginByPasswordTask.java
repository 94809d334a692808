/*
 * Logs in with a phone number and password by POSTing phone, password and nationCode to
 * ApiPaths.LOGIN_BY_PASSWORD. The reply is parsed as LoginPortResult, whose data is a WxInfoBean
 * directly rather than the nested form used by LoginResult.
 */
package com.alvalia.kt.ktandroid.task.login;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LoginByPasswordTask extends SDHttpRequest<LoginPortResult> {
    private String password;
    private String phone; //手机号
    private String nationCode; //国家编号

    /**
     * nationCode is the second argument, while phone and password trail the class token. Swapping
     * phone and password would compile but send the wrong values.
     */
    public LoginByPasswordTask(@Nullable Context context, String nationCode,@Nullable TaskListener<LoginPortResult> listener, Class<LoginPortResult> clazz, String phone, String password) {
        super(context, listener, clazz);
        this.phone=phone;
        this.password = password;
        this.nationCode = nationCode;
    }


    @Override
    protected void addParam(List<AbNameValuePair> list) {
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
        return ApiPaths.LOGIN_BY_PASSWORD;
    }

}
