/*
 * Binds a phone number to the current account through ApiPaths.BIND_PHONE. It sends the phone,
 * code, nationCode and a login channel. The reply is parsed as a BindPhoneResult, whose
 * AccountBindBean describes the binding and any merge.
 */
package com.alvalia.kt.ktandroid.task.bindphone;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import java.util.List;

public class BindPhoneTask extends SDHttpRequest<BindPhoneResult> {
    private String phone;
    private String nationCode;
    private String code;

    /**
     * nationCode comes before the listener and phone before code. All three are Strings, so a swap
     * still compiles.
     */
    public BindPhoneTask(@Nullable Context context, String nationCode, @Nullable TaskListener<BindPhoneResult> responseListener, Class<BindPhoneResult> responseClass, String phone, String code) {
        super(context, responseListener, responseClass);
        this.phone = phone;
        this.nationCode = nationCode;
        this.code = code;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("phone", phone));
        params.add(new AbNameValuePair("code", code));
        params.add(new AbNameValuePair("nationCode", nationCode));
        // The channel is read from UserInfoUtil each time addParam runs. It is hw when
        // isHuaweiLogin is true, otherwise oppo when isOppoLogin is true, otherwise wx. If both
        // checks are true, hw wins.
        params.add(new AbNameValuePair("loginChannel", UserInfoUtil.isHuaweiLogin() ? "hw" : UserInfoUtil.isOppoLogin() ? "oppo" : "wx"));
    }

    @Override
    protected String getPath() {
        return ApiPaths.BIND_PHONE;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
