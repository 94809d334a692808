/*
 * Builds a non-GET request to the COMBINE_WEIXIN path carrying a code and a login channel, with
 * the reply typed as BindPhoneResult. The two constructor arguments are held in fields and added
 * as the code and loginChannel pairs when addParam is called.
 */
package com.alvalia.kt.ktandroid.task.bindwx;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.task.bindphone.BindPhoneResult;

import java.util.List;

/**
 * Describe:绑定微信
 */
public class CombineWeixinTask extends SDHttpRequest<BindPhoneResult> {
    private String code;
    private String loginChannel;

    /**
     * The listener and result class are bound to BindPhoneResult, so callers of this task get that
     * type rather than the LoginResult used by BindWxByPhoneTask.
     */
    public CombineWeixinTask(@Nullable Context context, @Nullable TaskListener<BindPhoneResult> listener, Class<BindPhoneResult> clz, String code, String loginChannel) {
        super(context, listener, clz);
        this.code = code;
        this.loginChannel = loginChannel;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> httpParams) {
        httpParams.add(new AbNameValuePair("code", code));
        httpParams.add(new AbNameValuePair("loginChannel", loginChannel));
    }

    @Override
    protected String getPath() {
        return ApiPaths.COMBINE_WEIXIN;
    }
}
