/*
 * Sends a non-GET request to the purchased-lessons path, carrying paging and view settings fixed
 * at construction. The reply is parsed into GetLessonPurchasedListResult through the entity class
 * handed to the base request.
 */
package com.alvalia.kt.ktandroid.task.course;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetLessonPurchasedListTask extends SDHttpRequest<GetLessonPurchasedListResult> {

    private String pageNum;
    private String pageCount;
    private String viewType;

    /**
     * All three values are sent exactly as given, so callers must pass them already formatted as
     * strings. Nothing here checks them for null or range.
     */
    public GetLessonPurchasedListTask(@Nullable Context context, @Nullable TaskListener<GetLessonPurchasedListResult> listener, Class<GetLessonPurchasedListResult> entityClass,String pageNum,String pageCount,String viewType) {
        super(context, listener, entityClass);
        this.pageNum = pageNum;
        this.pageCount = pageCount;
        this.viewType = viewType;
    }

    @Override
    protected String getPath() {
        return ApiPaths.LESSON_PURCHASED_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("pageNum",this.pageNum));
        params.add(new AbNameValuePair("pageCount",this.pageCount));
        params.add(new AbNameValuePair("viewType",this.viewType));
    }
}
