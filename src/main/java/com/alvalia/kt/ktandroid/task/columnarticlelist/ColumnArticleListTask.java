/*
 * Requests one page of the articles in a column by posting to COLUMN_ARTICLE_LIST. The values are
 * pulled from the map the caller hands to the ListApiRequest base.
 */
package com.alvalia.kt.ktandroid.task.columnarticlelist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

/**
 * 专栏下的文章列表
 */

public class ColumnArticleListTask extends ListApiRequest {

    public ColumnArticleListTask(Context context, TaskListener listener, Class cls, Map<String, String> params) {
        super(context, listener, cls, params);
    }

    /**
     * Each value is cast to String from a raw Map, so a key that is missing gives a null value.
     */
    @Override
    protected void addParam(List list, Map params) {
        list.add(new AbNameValuePair("pageNum", (String) params.get("pageNum")));
        list.add(new AbNameValuePair("pageCount", (String) params.get("pageCount")));
        // The caller's key is "columnId", but the value is sent as "chipId", so callers must put
        // the id under columnId.
        list.add(new AbNameValuePair("chipId", (String) params.get("columnId")));
    }

    @Override
    protected String getPath() {
        return ApiPaths.COLUMN_ARTICLE_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
