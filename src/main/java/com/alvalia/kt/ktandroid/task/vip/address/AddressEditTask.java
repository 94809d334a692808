/*
 * Sends the full contents of an AddressBean to the ADDRESS_EDIT path. Unlike AddressAddTask, it
 * reads the reply as a plain HttpResult and keeps the base request method.
 */
package com.alvalia.kt.ktandroid.task.vip.address;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class AddressEditTask extends SDHttpRequest<HttpResult> {
    private AddressBean addressListBean;
    /**
     * Holds the bean by reference until addParam reads it, so the bean must be non-null when the
     * parameters are built.
     */
    public AddressEditTask(@Nullable Context context, AddressBean addressListBean , @Nullable TaskListener<HttpResult> taskListener, Class<HttpResult> httpResultClass) {
        super(context, taskListener, httpResultClass);
        this.addressListBean = addressListBean;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairList) {
        // Sends the same eight parameters with the same conversions as AddressAddTask.
        // Concatenation sends a null String getter as the text null and numbers as decimal text.
        pairList.add(new AbNameValuePair("addressId" , addressListBean.getAddressId()+""));
        pairList.add(new AbNameValuePair("userName" , addressListBean.getUserName()+""));
        pairList.add(new AbNameValuePair("userPhone" , addressListBean.getUserPhone()+""));
        pairList.add(new AbNameValuePair("areaPath" , addressListBean.getAreaPath()+""));
        pairList.add(new AbNameValuePair("userAddress" , addressListBean.getUserAddress()+""));
        pairList.add(new AbNameValuePair("defaulted" , addressListBean.getDefaulted()+""));
        pairList.add(new AbNameValuePair("status" , addressListBean.getStatus()+""));
        pairList.add(new AbNameValuePair("areaId" , addressListBean.getAreaId()+""));

    }

    @Override
    protected String getPath() {
        return ApiPaths.ADDRESS_EDIT;
    }
}
