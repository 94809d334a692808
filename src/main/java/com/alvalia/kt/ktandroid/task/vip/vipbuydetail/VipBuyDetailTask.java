/*
 * Defines the request for the VIP purchase detail page on top of SDHttpRequest. The constructor
 * stores a page type, addParam sends it as the only parameter named pageType, getPath points at
 * ApiPaths.VIP_BUY_DETAIL and isGetMethod returns false. The response is parsed as
 * VipBuyDetailResult.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class VipBuyDetailTask extends SDHttpRequest<VipBuyDetailResult> {
    /**
     * Set once in the constructor and sent unchanged, with no check here for null or empty values.
     */
    private String pageType;

    public VipBuyDetailTask(@Nullable Context context, String pageType, @Nullable TaskListener<VipBuyDetailResult> listener, Class<VipBuyDetailResult> classTarget) {
        super(context, listener, classTarget);
        this.pageType = pageType;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("pageType", pageType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.VIP_BUY_DETAIL;
    }


    /**
     * Returns false so that the base request does not treat this call as a GET.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
