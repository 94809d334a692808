/*
 * Sends a product id and type to UPDATE_LAST_READ_TIME in a non-GET request and expects a plain
 * HttpResult. No time value is added on this side, so the request carries only which product was
 * read.
 */
package com.alvalia.kt.ktandroid.task.bookshelf;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Describe:更新最后读取时间
 */
public class UpdateLastReadTimeTask extends SDHttpRequest<HttpResult> {
    private String productId;
    private String productType;

    public UpdateLastReadTimeTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clz, String productId, String productType) {
        super(context, listener, clz);
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> httpParams) {
        // Pairs are added as productId then productType, the same keys and order that
        // AddBookRackTask uses.
        httpParams.add(new AbNameValuePair("productId", productId));
        httpParams.add(new AbNameValuePair("productType", productType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.UPDATE_LAST_READ_TIME;
    }
}
