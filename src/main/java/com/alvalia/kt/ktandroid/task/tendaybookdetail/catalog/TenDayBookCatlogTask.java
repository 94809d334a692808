/*
 * Builds the request for a book's catalog by passing its path, its single tenBookId form parameter
 * and a non-GET method to the SDHttpRequest base. The result class passed in decides what the
 * response is parsed into, normally TenDayBookCatalogResult.
 */
package com.alvalia.kt.ktandroid.task.tendaybookdetail.catalog;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class TenDayBookCatlogTask extends SDHttpRequest {

    int pageNum = 0;
    int pageCount = 2000;

    String tenBookId;

    /**
     * tenBookId is stored as given and sent on every call to addParam.
     */
    public TenDayBookCatlogTask(@Nullable Context context, @Nullable TaskListener taskListener, Class result,String tenBookId) {
        super(context, taskListener, result);
        this.tenBookId = tenBookId;
    }

    @Override
    protected String getPath() {
        return ApiPaths.tenDayBookCatalog;
    }

    @Override
    protected void addParam(List formParams) {
        // Sent even when tenBookId is null or empty; no check is made here.
        formParams.add(new AbNameValuePair("tenBookId", tenBookId));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
