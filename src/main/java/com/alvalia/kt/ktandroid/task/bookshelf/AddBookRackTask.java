/*
 * Sends a product id and product type to ADD_BOOK_RACK in a non-GET request and expects a plain
 * HttpResult. It takes the same two values, under the same pair names, as UpdateLastReadTimeTask,
 * and differs only in the path it returns.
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
 * Describe:添加书籍到书架
 */
public class AddBookRackTask extends SDHttpRequest<HttpResult> {
    private String productId;
    private String productType;

    public AddBookRackTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clz, String productId, String productType) {
        super(context, listener, clz);
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    /**
     * productType is already a string here, so the caller chooses its text form, unlike
     * BookShelfTask which converts an int.
     */
    @Override
    protected void addParam(List<AbNameValuePair> httpParams) {
        httpParams.add(new AbNameValuePair("productId", productId));
        httpParams.add(new AbNameValuePair("productType", productType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.ADD_BOOK_RACK;
    }
}
