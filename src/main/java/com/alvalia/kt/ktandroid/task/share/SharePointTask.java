/*
 * Requests share points by sending productId and productType to ApiPaths.SHARE_POINT. The type
 * parameter lets callers take any SharePointResult subtype as the parsed reply. It does not
 * override isGetMethod, so the HTTP method is SDHttpRequest's default.
 */
package com.alvalia.kt.ktandroid.task.share;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 分享获取积分请求
 */

public class SharePointTask<T extends SharePointResult> extends SDHttpRequest<T> {
    private String productId;
    private String productType;

    public SharePointTask(@Nullable Context context, @Nullable TaskListener<T> taskListener, Class<T> cls
            , String productId,String productType) {
        super(context, taskListener, cls);
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    protected String getPath() {
        return ApiPaths.SHARE_POINT;
    }


    /**
     * Both values go as given, in this order, including null.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("productId", productId));
        list.add(new AbNameValuePair("productType", productType));
    }

}
