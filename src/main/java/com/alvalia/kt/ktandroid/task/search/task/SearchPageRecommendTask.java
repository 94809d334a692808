/*
 * Requests the search page recommendations from SEARCH_PAGE_RECOMMEND_PATH with no parameters of
 * its own. The caller passes the result class through the raw constructor.
 */
package com.alvalia.kt.ktandroid.task.search.task;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Describe：搜索推荐页请求相关信息task
 */
public class SearchPageRecommendTask extends SDHttpRequest {

    public SearchPageRecommendTask(@Nullable Context context, @Nullable TaskListener listener, Class clazz) {
        super(context, listener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.SEARCH_PAGE_RECOMMEND_PATH;
    }

    /**
     * Left empty because this request adds no parameters.
     */
    @Override
    protected void addParam(List list) {
    }

}
