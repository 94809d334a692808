/*
 * Binds a phone number for a new user by sending the mobile, code, uniqueId and nationCode to
 * ApiPaths.BIND_PHONE_NEW_USER. Unlike BindPhoneTask, the reply is parsed as a WxLoginResult. All
 * four values are fixed at construction and added when addParam runs.
 */
package com.alvalia.kt.ktandroid.task.bindphone;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.task.login.WxLoginResult;

import java.util.List;

public class BindPhoneNewUserTask extends SDHttpRequest<WxLoginResult> {
    private String phone;
    private String nationCode;
    private String code;
    private String uniqueId;

    /**
     * nationCode is second, before the listener, while uniqueId, phone and code come last in that
     * order. All are Strings, so a misplaced argument still compiles.
     */
    public BindPhoneNewUserTask(@Nullable Context context, String nationCode, @Nullable TaskListener<WxLoginResult> responseListener, Class<WxLoginResult> responseClass, String uniqueId, String phone, String code) {
        super(context, responseListener, responseClass);
        this.phone = phone;
        this.nationCode = nationCode;
        this.code = code;
        this.uniqueId = uniqueId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The phone number goes under the key mobile, not phone as in BindPhoneTask; the server
        // reads these fields by key.
        params.add(new AbNameValuePair("mobile", phone));
        params.add(new AbNameValuePair("code", code));
        params.add(new AbNameValuePair("uniqueId", uniqueId));
        params.add(new AbNameValuePair("nationCode", nationCode));
    }

    @Override
    protected String getPath() {
        return ApiPaths.BIND_PHONE_NEW_USER;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
