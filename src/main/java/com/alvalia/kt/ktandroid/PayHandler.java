package com.alvalia.kt.ktandroid;

import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

/**
 * Starts the payment of a single order or of a batch order.
 */
public interface PayHandler<T> {

    void startPay(BaseActivity activity, T params);

    void startBatchPay(BaseActivity activity, T params);
}
