/*
 * Sends the request for one order's address-bar popup switch, posting orderId to
 * ApiPaths.ADDRESS_BAR_POPUP and parsing the reply as AddressBarPopupResult.
 */
package com.alvalia.kt.ktandroid.task.ebook.group_buying;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 地址栏间歇小弹层  开关
 */
public class AddressBarPopupTask extends SDHttpRequest<AddressBarPopupResult> {
    private String orderId;

    public AddressBarPopupTask(@Nullable Context context, @Nullable TaskListener<AddressBarPopupResult> listener, Class<AddressBarPopupResult> clazz,String orderId) {
        super(context, listener, clazz);
        this.orderId = orderId;
    }

    @Override
    protected boolean isGetMethod() {
        // Returning false tells the base SDHttpRequest not to use GET for this call.
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.ADDRESS_BAR_POPUP;
    }


    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The only parameter; orderId is sent as given, with no check for null or empty.
        list.add(new AbNameValuePair("orderId",orderId));
    }
}
