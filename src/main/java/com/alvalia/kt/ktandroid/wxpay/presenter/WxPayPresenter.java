/*
 * Declares the payment presenter contract: place an order, query an order's status by trade
 * number, or place a direct order, each tagged for the caller.
 */
package com.alvalia.kt.ktandroid.wxpay.presenter;

import android.content.Context;

import com.alvalia.kt.ktandroid.model.wxpay.UnifiedOrderParams;

/**
 * function: 支付presenter
 */

public interface WxPayPresenter {

    void pay(Context context, UnifiedOrderParams params, String tag);

    void queryOrder(Context context, String outTradeNo, String tag);

    void payDirect(Context context, UnifiedOrderParams params, String tag);
}
