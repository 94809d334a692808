/*
 * Request task that places an auto-renewal order. The constructor copies fifteen strings into
 * fields. addParam sends each one under a key equal to its field name, in constructor order. No
 * value is checked, formatted or defaulted, so a null or malformed string reaches the request
 * exactly as given. The listener and result class come last in the constructor, after all the
 * order fields.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 自动续费（连续包月）签约下单。参数与统一下单相同，全部按调用方给出的字符串发送。
 */
public class AutomaticRenewalTask extends SDHttpRequest<AutomaticRenewalResult> {
    private String orderType;
    private String productId;
    private String productType;
    private String sourceType;
    private String productName;
    private String qty;
    private String totalFee;
    private String payFee;
    private String orderState;
    private String createTime;
    private String paymentType;
    private String feeType;
    private String tradeType;
    private String terminalType;
    private String productVersion;

    /**
     * Every order value is a String, so numbers such as qty, totalFee or payFee must be formatted
     * by the caller. With fifteen adjacent String parameters, a swapped pair still compiles and
     * silently sends the wrong field.
     */
    public AutomaticRenewalTask(@Nullable Context context, String orderType, String productId, String productType,
                                String sourceType, String productName, String qty, String totalFee, String payFee,
                                String orderState, String createTime, String paymentType, String feeType,
                                String tradeType, String terminalType, String productVersion,
                                @Nullable TaskListener<AutomaticRenewalResult> listener, Class<AutomaticRenewalResult> clazz) {
        super(context, listener, clazz);
        this.orderType = orderType;
        this.productId = productId;
        this.productType = productType;
        this.sourceType = sourceType;
        this.productName = productName;
        this.qty = qty;
        this.totalFee = totalFee;
        this.payFee = payFee;
        this.orderState = orderState;
        this.createTime = createTime;
        this.paymentType = paymentType;
        this.feeType = feeType;
        this.tradeType = tradeType;
        this.terminalType = terminalType;
        this.productVersion = productVersion;
    }

    @Override
    protected boolean isGetMethod() {
        // False selects the base class's non-GET path.
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.AUTOMATIC_RENEWAL;
    }

    /**
     * Adds one pair per field. A new field has to be added here as well as in the constructor, or
     * it is never sent.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("orderType", orderType));
        list.add(new AbNameValuePair("productId", productId));
        list.add(new AbNameValuePair("productType", productType));
        list.add(new AbNameValuePair("sourceType", sourceType));
        list.add(new AbNameValuePair("productName", productName));
        list.add(new AbNameValuePair("qty", qty));
        list.add(new AbNameValuePair("totalFee", totalFee));
        list.add(new AbNameValuePair("payFee", payFee));
        list.add(new AbNameValuePair("orderState", orderState));
        list.add(new AbNameValuePair("createTime", createTime));
        list.add(new AbNameValuePair("paymentType", paymentType));
        list.add(new AbNameValuePair("feeType", feeType));
        list.add(new AbNameValuePair("tradeType", tradeType));
        list.add(new AbNameValuePair("terminalType", terminalType));
        // productVersion is a String here, so an int version such as VipProductListBean's must be
        // converted before it is passed in.
        list.add(new AbNameValuePair("productVersion", productVersion));
    }
}
