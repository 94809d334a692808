/*
 * Builds a request whose parameters are the string fields of a UnifiedOrderParams, aimed at
 * ApiPaths.BATCH_ORDER, with the reply parsed as PayResult. The base SDHttpRequest gets the
 * parameter list, headers, path and method choice through the overridden hooks. The code matches
 * PayTask except for the path it returns.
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

public class BatchOrderTask extends SDHttpRequest<PayResult> {
    private UnifiedOrderParams params;


    public BatchOrderTask(@Nullable Context context, @Nullable TaskListener<PayResult> listener, Class<PayResult> resultClass, UnifiedOrderParams params) {
        super(context, listener, resultClass);
        this.params = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // FieldParamCollector.collectStringFields adds the string fields of the held order params
        // to the list. The argument hides the field's name, so this.params is needed to reach the
        // stored object.
        FieldParamCollector.collectStringFields(params, this.params);
    }

    @Override
    protected void setHeader(Map<String, String> header) {
        // Adds nothing after the base call, so the headers are exactly those the base request
        // sets.
        super.setHeader(header);

    }

    @Override
    protected String getPath() {
        return ApiPaths.BATCH_ORDER;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
