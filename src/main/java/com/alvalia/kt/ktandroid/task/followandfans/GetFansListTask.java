/*
 * Defines a request to the fans-list path that parses its reply as FollowListResult. The
 * ListApiRequest base receives the params map, and addParam copies three entries from it into the
 * request.
 */
package com.alvalia.kt.ktandroid.task.followandfans;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

public class GetFansListTask extends ListApiRequest<FollowListResult> {
    public GetFansListTask(@Nullable Context context, @Nullable TaskListener<FollowListResult> taskListener, Class<FollowListResult> trClass, Map<String, Object> params) {
        super(context, taskListener, trClass, params);
    }

    @Override
    protected String getPath() {
        return ApiPaths.GET_FANS_LIST;
    }

    @Override
    protected void addParam(List<AbNameValuePair> paramList, Map<String, Object> params) {
        // Each value is cast to String, so callers must store userId, pageNum and pageCount as
        // Strings. An absent key gives a null value, and any other type throws ClassCastException.
        paramList.add(new AbNameValuePair("userId", (String) params.get("userId")));
        paramList.add(new AbNameValuePair("pageNum", (String) params.get("pageNum")));
        paramList.add(new AbNameValuePair("pageCount", (String) params.get("pageCount")));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
