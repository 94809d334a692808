/*
 * Builds a request from the string fields of a UnifiedOrderParams and aims it at
 * ApiPaths.PAY_ORDER, parsing the reply as PayResult. Apart from the returned path it is identical
 * to BatchOrderTask, so changes to how the order params are sent should be made in both.
 */
package com.alvalia.kt.ktandroid.task.wxpay;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.model.wxpay.UnifiedOrderParams;
import com.alvalia.kt.ktandroid.wxpay.FieldParamCollector;

import java.util.List;
import java.util.Map;

public class PayTask extends SDHttpRequest<PayResult> {
    private UnifiedOrderParams params;

    public PayTask(@Nullable Context context, @Nullable TaskListener<PayResult> listener, Class<PayResult> resultClass, UnifiedOrderParams params) {
        super(context, listener, resultClass);
        this.params = params;
    }


    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Field names and values of the held params are collected into the list by
        // FieldParamCollector; this.params is needed because the argument has the same name.
        FieldParamCollector.collectStringFields(params, this.params);
    }

    @Override
    protected void setHeader(Map<String, String> header) {
        // Only delegates, so no extra header is added for payment.
        super.setHeader(header);

    }

    @Override
    protected String getPath() {
        return ApiPaths.PAY_ORDER;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
