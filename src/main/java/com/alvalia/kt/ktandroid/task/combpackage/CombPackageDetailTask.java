/*
 * Requests the detail of one combined package by id and parses the reply into
 * CombPackageDetailResult. The base request calls the overridden hooks to collect parameters, pick
 * the path and choose the method.
 */
package com.alvalia.kt.ktandroid.task.combpackage;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class CombPackageDetailTask extends SDHttpRequest<CombPackageDetailResult> {
    String productId;

    public CombPackageDetailTask(@Nullable Context context, @Nullable TaskListener<CombPackageDetailResult> listener, Class<CombPackageDetailResult> responseDataClass, String productId) {
        super(context, listener, responseDataClass);
        this.productId = productId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> param) {
        // The id goes into the pair exactly as the constructor got it; nothing here checks for
        // null or empty.
        param.add(new AbNameValuePair("productId", productId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.COMB_PACKAGE_DETAIL;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
