/*
 * Asks the server, through OrderPointsTask, to grant points for an order id, then toasts the
 * server's points message when one comes back. The optional Callback is told when the task
 * completes or is cancelled, whatever the outcome.
 */
package com.alvalia.kt.ktandroid.wxpay;

import android.content.Context;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.task.wxpay.OrderPointsResult;
import com.alvalia.kt.ktandroid.task.wxpay.OrderPointsTask;

public class PointsRewarder {
    /**
     * Read only when the task ends, so it may be set or replaced after grantPoints starts.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void grantPoints(final Context context, String id) {
        new OrderPointsTask(context, new TaskListener<OrderPointsResult>() {
            @Override
            public void onTaskStart(TaskListener<OrderPointsResult> taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<OrderPointsResult> taskListener, OrderPointsResult orderPointsResult, Exception e) {
                handleResult(taskListener, orderPointsResult, e);
            }

            public void handleResult(TaskListener<OrderPointsResult> taskListener, OrderPointsResult result, Exception mException) {
                // The callback fires before the result is inspected, so failed and empty responses
                // still notify it.
                if (callback != null) {
                    callback.onFinished();
                }
                // Each level of the response is null-checked; nothing is shown for a failed or
                // incomplete result or an empty message.
                if (result != null && result.isSuccess() && result.getData() != null && result.getData().getInformation() != null) {
                    String pointsMessage = result.getData().getInformation().getObtainPointsMessage();
                    if (!TextUtils.isEmpty(pointsMessage)) {
                        ToastUtil.show(context, pointsMessage);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        }, OrderPointsResult.class, id).execute();
    }

    public interface Callback {
        void onFinished();
    }
}
