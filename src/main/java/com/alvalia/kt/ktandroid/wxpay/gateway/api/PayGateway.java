/*
 * Declares the three server calls of the payment flow, placing a single order, querying an order
 * by id and placing a batch order, each reporting back through a TaskListener3.
 */
package com.alvalia.kt.ktandroid.wxpay.gateway.api;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.model.wxpay.UnifiedOrderParams;
import com.alvalia.kt.ktandroid.task.wxpay.PayResult;
import com.alvalia.kt.ktandroid.task.wxpay.QueryOrderResult;

public interface PayGateway {
    void placeOrder(Context context, UnifiedOrderParams params, TaskListener3<PayResult> callback);

    void queryOrder(Context context, String orderId, TaskListener3<QueryOrderResult> callback);

    void placeBatchOrder(Context context, UnifiedOrderParams params, TaskListener3<PayResult> callback);

}
