/*
 * Sends every field of one AddressBean to the ADDRESS_ADD path and parses the reply into
 * AddressResult.
 */
package com.alvalia.kt.ktandroid.task.vip.address;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class AddressAddTask extends SDHttpRequest<AddressResult> {
    private AddressBean addressListBean;
    /**
     * The bean is kept by reference and read only when addParam runs, so any changes made to it
     * before then are what gets sent.
     */
    public AddressAddTask(@Nullable Context context, AddressBean addressListBean , @Nullable TaskListener<AddressResult> taskListener, Class<AddressResult> httpResultClass) {
        super(context, taskListener, httpResultClass);
        this.addressListBean = addressListBean;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairList) {
        // Appending an empty string turns each getter value into text: a null String becomes the
        // word null, and a number becomes its decimal form. addressListBean must be non-null here.
        // AddressEditTask sends the same eight parameters to a different path.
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
        return ApiPaths.ADDRESS_ADD;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
