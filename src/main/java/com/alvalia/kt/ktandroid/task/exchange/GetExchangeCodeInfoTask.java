/*
 * Sends an exchange code to the exchangeCodeInfo endpoint and has SDHttpRequest parse the reply
 * into NewCodeExchangeResult. The caller supplies the listener and the result class, and the code
 * is fixed at construction.
 */
package com.alvalia.kt.ktandroid.task.exchange;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * @desc: 获取兑换码信息
 */
public class GetExchangeCodeInfoTask extends SDHttpRequest<NewCodeExchangeResult> {
    private String code;

    public GetExchangeCodeInfoTask(@Nullable Context context, @Nullable TaskListener<NewCodeExchangeResult> taskListener, Class<NewCodeExchangeResult> newCodeExchangeResultClass, String code) {
        super(context, taskListener, newCodeExchangeResultClass);
        this.code = code;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The code goes out unchanged under the key exchangeCode, the same key NewCodeExchangeTask
        // uses. There is no check for a null or empty code.
        params.add(new AbNameValuePair("exchangeCode",code));
    }

    @Override
    protected String getPath() {
        return ApiPaths.exchangeCodeInfo;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
