/*
 * Builds the book-list request for one classification page, sending classificationId, pageNo and
 * pageSize to ApiPaths.LIFE_BOOK_LIST, with the reply typed as LifeBookListResult.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LifeBookListTask extends SDHttpRequest<LifeBookListResult> {
    private String classificationId;
    private String pageNo;
    private String pageSize;

    public LifeBookListTask(@Nullable Context context, String classificationId, String pageNo, String pageSize, @Nullable TaskListener<LifeBookListResult> taskListener, Class<LifeBookListResult> clazz) {
        super(context, taskListener, clazz);
        this.classificationId = classificationId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    /**
     * Adds the three values as named pairs in this fixed order; all of them are Strings, so the
     * caller formats the numbers, e.g. page 1 of size 20 as "1" and "20".
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("classificationId", classificationId));
        params.add(new AbNameValuePair("pageNo", pageNo));
        params.add(new AbNameValuePair("pageSize", pageSize));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LIFE_BOOK_LIST;
    }

    /**
     * Answers false to the base class's isGetMethod check.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
