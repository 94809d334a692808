/*
 * Submits a phone login by POSTing phone, code and nationCode to ApiPaths.LOGIN, and parses the
 * reply as WxLoginResult.
 */
package com.alvalia.kt.ktandroid.task.login;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LoginTask extends SDHttpRequest<WxLoginResult> {
    private String phone;
    private String code;
    private String wxUnionId;
    private String nationCode;

    /**
     * After the class token, the arguments are wxUnionId, phone, code and nationCode, in that
     * order. All are Strings, so passing them in the wrong order still compiles. Each value is
     * stored unchanged.
     */
    public LoginTask(@Nullable Context context, @Nullable TaskListener<WxLoginResult> listener, Class<WxLoginResult> clazz, String wxUnionId, String phone, String code, String nationCode) {
        super(context, listener, clazz);
        this.wxUnionId=wxUnionId;
        this.phone = phone;
        this.code = code;
        this.nationCode = nationCode;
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
        return ApiPaths.LOGIN;
    }

}
