/*
 * Implements each gateway call by running a network task and translating its TaskListener
 * callbacks into TaskListener3 ones. Start and cancel pass straight through; on completion only a
 * result whose isSuccess is true reaches onTaskComplete, and anything else goes to an
 * onTaskFailure overload. placeOrder and placeBatchOrder share the same mapping and differ only in
 * the task class, while queryOrder reduces every failure to a single message.
 */
package com.alvalia.kt.ktandroid.wxpay.gateway.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.model.wxpay.UnifiedOrderParams;
import com.alvalia.kt.ktandroid.task.wxpay.BatchOrderTask;
import com.alvalia.kt.ktandroid.task.wxpay.PayResult;
import com.alvalia.kt.ktandroid.task.wxpay.PayTask;
import com.alvalia.kt.ktandroid.task.wxpay.QueryOrderResult;
import com.alvalia.kt.ktandroid.task.wxpay.QueryOrderTask;
import com.alvalia.kt.ktandroid.wxpay.gateway.api.PayGateway;

public class PayGatewayImpl implements PayGateway {
    @Override
    public void placeOrder(Context context, UnifiedOrderParams params, final TaskListener3<PayResult> callback) {
        new PayTask(context, new TaskListener<PayResult>() {
                        @Override
                        public void onTaskStart(TaskListener<PayResult> taskListener) {
                            callback.onTaskStart(taskListener);
                        }

                        @Override
                        public void onTaskComplete(TaskListener<PayResult> taskListener, PayResult paymentResult, Exception e) {
                            handleResult(taskListener, paymentResult, e);
                        }

                        public void handleResult(TaskListener<PayResult> taskListener, PayResult result, Exception mException) {
                            // A successful result is forwarded together with whatever exception
                            // the task also supplied.
                            if (result != null && result.isSuccess()) {
                                callback.onTaskComplete(taskListener, result, mException);
                            } else if (result == null) {
                                callback.onTaskFailure(mException.getMessage());
                            } else {
                                // A server-side failure sends the result state as the code and
                                // turns a null message into an empty string.
                                String message = result.getMessage() == null ? "" : result.getMessage();
                                callback.onTaskFailure(result.getState(), message);
                            }
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }
                    }, PayResult.class, params).execute();

    }

    @Override
    public void queryOrder(Context context, String orderId, final TaskListener3<QueryOrderResult> callback) {
        new QueryOrderTask(context, new TaskListener<QueryOrderResult>() {
            @Override
            public void onTaskStart(TaskListener<QueryOrderResult> taskListener) {
                callback.onTaskStart(taskListener);
            }

            @Override
            public void onTaskComplete(TaskListener<QueryOrderResult> taskListener, QueryOrderResult paymentResult, Exception e) {
                handleResult(taskListener, paymentResult, e);
            }

            public void handleResult(TaskListener<QueryOrderResult> taskListener, QueryOrderResult result, Exception mException) {
                // Unlike placeOrder, a server-side failure drops the result state and message and
                // reports only the exception's message, or an empty string when there is no
                // exception.
                if (result != null && result.isSuccess()) {
                    callback.onTaskComplete(taskListener, result, mException);
                } else {
                    callback.onTaskFailure(mException == null ? "" : mException.getMessage());
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        }, QueryOrderResult.class, orderId).execute();

    }

    @Override
    public void placeBatchOrder(Context context, UnifiedOrderParams params, final TaskListener3<PayResult> callback) {
        new BatchOrderTask(context, new TaskListener<PayResult>() {
            @Override
            public void onTaskStart(TaskListener<PayResult> taskListener) {

                callback.onTaskStart(taskListener);
            }

            @Override
            public void onTaskComplete(TaskListener<PayResult> taskListener, PayResult paymentResult, Exception e) {
                handleResult(taskListener, paymentResult, e);
            }

            public void handleResult(TaskListener<PayResult> taskListener, PayResult result, Exception mException) {
                if (result != null && result.isSuccess()) {
                    callback.onTaskComplete(taskListener, result, mException);
                } else if (result == null) {
                    callback.onTaskFailure(mException.getMessage());
                } else {
                    String message = result.getMessage() == null ? "" : result.getMessage();
                    callback.onTaskFailure(result.getState(), message);
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        }, PayResult.class, params).execute();

    }
}
