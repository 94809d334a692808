/*
 * Asks BOOK_SHELF in a non-GET request for the shelf contents of one product type and parses the
 * reply as BookShelfResult. The only parameter is the type, kept as an int and turned into text
 * when addParam runs.
 */
package com.alvalia.kt.ktandroid.task.bookshelf;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Describe:我的书架
 */
public class BookShelfTask extends SDHttpRequest<BookShelfResult> {
    private int productType;

    public BookShelfTask(@Nullable Context context, @Nullable TaskListener<BookShelfResult> listener, Class<BookShelfResult> clz, int productType) {
        super(context, listener, clz);
        this.productType = productType;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> httpParams) {
        // String.valueOf gives the decimal form, so a productType of 2 is sent as "2" and a
        // negative value keeps its minus sign.
        httpParams.add(new AbNameValuePair("productType", String.valueOf(productType)));
    }

    @Override
    protected String getPath() {
        return ApiPaths.BOOK_SHELF;
    }
}
