/*
 * Submits delivery details for a group-purchase order. The orderId, name, phone and address given
 * to the constructor are sent as four parameters to RECEIVE_GOODS_INFO.
 */
package com.alvalia.kt.ktandroid.task.grouppurchase;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 拼团填写收货信息
 */

public class ReceiveGoodsInfoTask extends SDHttpRequest<ReceiveGoodsInfoResult> {
    private String orderId = "";
    private String name = "";
    private String phone = "";
    private String address = "";

    public ReceiveGoodsInfoTask(@Nullable Context context, @Nullable TaskListener<ReceiveGoodsInfoResult> listener, Class<ReceiveGoodsInfoResult> cls, String orderId ,String name, String phone, String address) {
        super(context, listener, cls);
        this.orderId = orderId;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    /**
     * These parameter names are what the server receives. A null constructor argument replaces the
     * "" default and goes into its pair as null.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("orderId",orderId ));
        params.add(new AbNameValuePair("name",name ));
        params.add(new AbNameValuePair("phone", phone));
        params.add(new AbNameValuePair("address", address));
    }

    /**
     * Returns false so that this request is not sent as a GET.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.RECEIVE_GOODS_INFO;
    }
}
