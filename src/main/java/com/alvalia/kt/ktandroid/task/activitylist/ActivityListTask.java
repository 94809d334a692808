/*
 * Describes the paged activity-list request: it targets ApiPaths.ACTIVITY_LIST_PATH, is not sent
 * as GET, and copies pageNum and pageCount from the caller's params map into the request pairs.
 */
package com.alvalia.kt.ktandroid.task.activitylist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

public class ActivityListTask extends ListApiRequest<ActivityListResult> {

    public ActivityListTask(Context context, TaskListener<ActivityListResult> l, Class<ActivityListResult> clazz, Map<String, Object> params) {
        super(context, l, clazz, params);
    }

    @Override
    protected String getPath() {
        return ApiPaths.ACTIVITY_LIST_PATH;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairs, Map<String, Object> params) {
        // Each value is cast to String, so the map must hold strings under these keys; a missing
        // key adds a pair with a null value.
        pairs.add(new AbNameValuePair("pageNum", (String) params.get("pageNum")));
        pairs.add(new AbNameValuePair("pageCount", (String) params.get("pageCount")));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
