/*
 * Requests one coupon's detail as a non-GET call to ApiPaths.COUPON_DETAIL, reading couponDetailId
 * from the parameter map handed to ListApiRequest.
 */
package com.alvalia.kt.ktandroid.task.coupon;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

/**
 * 请求优惠券详情
 */
public class CouponDetailTask extends ListApiRequest {

    public CouponDetailTask(Context context, TaskListener taskListener, Class clazz, Map params) {
        super(context, taskListener, clazz, params);
    }

    @Override
    protected String getPath() {
        return ApiPaths.COUPON_DETAIL;
    }

    @Override
    protected void addParam(List params, Map paramsMap) {
        // The cast requires a String value: any other type throws ClassCastException, while a
        // missing key sends a null value.
        params.add(new AbNameValuePair("couponDetailId", (String) paramsMap.get("couponDetailId")));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

}
