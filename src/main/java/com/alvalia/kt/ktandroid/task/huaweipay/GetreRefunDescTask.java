/*
 * Requests the refund description through the refundDesc path and reuses GetUserMarkResult as its
 * reply type. It sends three parameters: the user id, the showRefundDesc field and a fixed
 * channelType of "hw".
 */
package com.alvalia.kt.ktandroid.task.huaweipay;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import java.util.List;

public class GetreRefunDescTask extends SDHttpRequest<GetUserMarkResult> {
    /**
     * Sent as showRefundDesc; it is public so callers can replace the default "0" before the
     * request is built.
     */
    public String showRefundDesc = "0";

    public GetreRefunDescTask(@Nullable Context context, @Nullable TaskListener<GetUserMarkResult> listener, Class<GetUserMarkResult> resultType) {
        super(context, listener, resultType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("userId", String.valueOf(UserInfoUtil.getUid())));
        params.add(new AbNameValuePair("showRefundDesc", showRefundDesc));
        params.add(new AbNameValuePair("channelType", "hw"));
    }

    @Override
    protected String getPath() {
        return ApiPaths.refundDesc;
    }


    /**
     * Returning false tells the base class that this request is not a GET.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
