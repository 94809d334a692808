/*
 * Sends an exchange code to the newCodeExchange endpoint and parses the reply into
 * NewCodeExchangeResult. It builds the same exchangeCode parameter and uses the same result type
 * as GetExchangeCodeInfoTask; only the path differs.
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
 * @desc: 数据兑换
 */
public class NewCodeExchangeTask extends SDHttpRequest<NewCodeExchangeResult> {
    private String code;

    public NewCodeExchangeTask(@Nullable Context context, @Nullable TaskListener<NewCodeExchangeResult> taskListener, Class<NewCodeExchangeResult> newCodeExchangeResultClass, String code) {
        super(context, taskListener, newCodeExchangeResultClass);
        this.code = code;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The code set in the constructor is the only parameter, sent unchanged with no null or
        // empty check.
        params.add(new AbNameValuePair("exchangeCode",code));
    }

    @Override
    protected String getPath() {
        return ApiPaths.newCodeExchange;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
