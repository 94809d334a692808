/*
 * Logs in with a phone number and verification code by POSTing phone, code and nationCode to
 * ApiPaths.LOGIN_BY_AUTH_CODE, and parses the reply as WxLoginResult.
 */
package com.alvalia.kt.ktandroid.task.login;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LoginByAuthCodeTask extends SDHttpRequest<WxLoginResult> {
    private String code;
    private String phone; //手机号
    private String nationCode; //国家编号

    /**
     * The argument order differs from the field order. nationCode comes second, and phone and code
     * come last after the class token. Every value is a String, so a positional mix-up compiles
     * but sends the wrong values.
     */
    public LoginByAuthCodeTask(@Nullable Context context, String nationCode,@Nullable TaskListener<WxLoginResult> listener, Class<WxLoginResult> clazz, String phone,String code) {
        super(context, listener, clazz);
        this.phone=phone;
        this.code = code;
        this.nationCode = nationCode;//国际区号
    }


    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("phone", phone));
        list.add(new AbNameValuePair("code", code));
        list.add(new AbNameValuePair("nationCode", nationCode));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.LOGIN_BY_AUTH_CODE;
    }

}
