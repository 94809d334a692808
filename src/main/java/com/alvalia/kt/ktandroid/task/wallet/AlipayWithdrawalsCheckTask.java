/*
 * Asks the withdrawals-check path about one cash amount, sent as the single cashMoney parameter,
 * and types the reply as a bare HttpResult. It does not override isGetMethod, so the request
 * method is whatever the base class defaults to.
 */
package com.alvalia.kt.ktandroid.task.wallet;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class AlipayWithdrawalsCheckTask extends SDHttpRequest<HttpResult> {
    private String cashMoney;

    /**
     * @param context         Activity或Fragment的上下文。
     * @param listener        任务请求的回调。
     * @param cls             类对象。
     */
    public AlipayWithdrawalsCheckTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> cls, String cashMoney) {
        super(context, listener, cls);
        this.cashMoney = cashMoney;
    }

    @Override
    protected void addParam(List<AbNameValuePair> postParams) {
        // The amount goes out as the caller's string, neither parsed nor checked here.
        postParams.add(new AbNameValuePair("cashMoney", cashMoney));
    }


    @Override
    protected String getPath() {
        return ApiPaths.ALIPAY_WITHDRAWALS_CHECK;
    }
}
