/*
 * Sends the order and product description to the VIP_IS_GIFT path and parses the answer into
 * VipIsGiftResult.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class VipIsGiftTask extends SDHttpRequest<VipIsGiftResult> {
    private String orderType ;
    private String productId ;
    private String productType;
    private String productVersion;
    /**
     * Context and listener may be null per their annotations. The four strings are stored
     * unchanged and read only in addParam.
     */
    public VipIsGiftTask(@Nullable Context context, String orderType, String productId, String productType, String productVersion, @Nullable TaskListener<VipIsGiftResult> taskListener, Class<VipIsGiftResult> httpResultClass) {
        super(context, taskListener, httpResultClass);
        this.orderType = orderType ;
        this.productId = productId;
        this.productType = productType;
        this.productVersion = productVersion;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairList) {
        pairList.add(new AbNameValuePair("orderType", orderType));
        pairList.add(new AbNameValuePair("productId", productId));
        pairList.add(new AbNameValuePair("productType",productType));
        pairList.add(new AbNameValuePair("productVersion",productVersion));
        // sourceType is the constant 3 on every request, whatever the constructor arguments are.
        pairList.add(new AbNameValuePair("sourceType","3"));

    }

    /**
     * isGetMethod is not overridden here, so the request method is whatever SDHttpRequest defaults
     * to.
     */
    @Override
    protected String getPath() {
        return ApiPaths.VIP_IS_GIFT;
    }
}
