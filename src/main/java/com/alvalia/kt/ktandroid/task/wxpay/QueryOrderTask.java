/*
 * Posts one order id to ApiPaths.QUERY_ORDER and parses the reply into QueryOrderResult, whose
 * orderState the caller reads. It uses the same parameter key as OrderPointsTask.
 */
package com.alvalia.kt.ktandroid.task.wxpay;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class QueryOrderTask extends SDHttpRequest<QueryOrderResult> {

    private String orderId;

    public QueryOrderTask(@Nullable Context context, @Nullable TaskListener<QueryOrderResult> listener, Class<QueryOrderResult> resultClass, String orderId) {
        super(context, listener, resultClass);
        this.orderId = orderId;

    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // One pair, key "orderId", with the id exactly as passed to the constructor.
        params.add(new AbNameValuePair("orderId", orderId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.QUERY_ORDER;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
