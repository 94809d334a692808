/*
 * Sends a single addressId to the ADDRESS_EDIT_DEFAULT path without an isGetMethod override,
 * reading the reply as a plain HttpResult.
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

public class AddressEditDefaultTask extends SDHttpRequest<HttpResult> {
    private String addressId;
    public AddressEditDefaultTask(@Nullable Context context,String addressId , @Nullable TaskListener<HttpResult> taskListener, Class<HttpResult> httpResultClass) {
        super(context, taskListener, httpResultClass);
        this.addressId = addressId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairList) {
        // addressId is already a String, so appending an empty string only changes a null id,
        // which is sent as the text null.
        pairList.add(new AbNameValuePair("addressId" , addressId+""));

    }

    @Override
    protected String getPath() {
        return ApiPaths.ADDRESS_EDIT_DEFAULT;
    }
}
