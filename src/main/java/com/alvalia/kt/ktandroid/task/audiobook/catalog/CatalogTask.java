/*
 * Requests the chapter catalog of one audiobook lesson, sending lessonId and orderType to
 * ApiPaths.audioBookCatalog as a non-GET request. The raw SDHttpRequest, TaskListener and Class
 * types leave the result type to whatever class the caller passes.
 */
package com.alvalia.kt.ktandroid.task.audiobook.catalog;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class CatalogTask extends SDHttpRequest {
    int pageNum=0;
    int pageCount=2000;
    String orderType=TYPE_ASC;//1 以排序正序返回  2排序逆序返回
    public static final String TYPE_ASC="1";
    public static final String TYPE_DESC="2";

    String lessonId;

    /**
     * The given orderType always replaces the TYPE_ASC default, even when it is null. Pass TYPE_ASC or
     * TYPE_DESC.
     */
    public CatalogTask(@Nullable Context context, @Nullable TaskListener listener, Class resultClass, String lessonId, String orderType) {
        super(context, listener, resultClass);
        this.lessonId = lessonId;
        this.orderType=orderType;
    }

    @Override
    protected String getPath() {
        return ApiPaths.audioBookCatalog;
    }

    @Override
    protected void addParam(List list) {
        // Only these two parameters are sent. Both go out as given, with no null check.
        list.add(new AbNameValuePair("lessonId",lessonId));
        list.add(new AbNameValuePair("orderType",orderType));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
