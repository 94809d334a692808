/*
 * Sends a single order id to ApiPaths.ORDER_POINTS and has the reply parsed into
 * OrderPointsResult. isGetMethod returns false, so the base request takes its non-GET branch.
 */
package com.alvalia.kt.ktandroid.task.wxpay;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Describe : 查询订单积分接口
 */
public class OrderPointsTask extends SDHttpRequest<OrderPointsResult> {
    private String orderId;

    public OrderPointsTask(@Nullable Context context, @Nullable TaskListener<OrderPointsResult> listener, Class<OrderPointsResult> resultClass, String orderId) {
        super(context, listener, resultClass);
        this.orderId = orderId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The id goes in as given under the key "orderId"; nothing checks it for null or empty.
        params.add(new AbNameValuePair("orderId", orderId));
    }


    @Override
    protected String getPath() {
        return ApiPaths.ORDER_POINTS;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
