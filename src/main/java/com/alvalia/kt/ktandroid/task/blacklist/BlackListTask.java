/*
 * Requests one page of the blocked-user list from BLACK_LIST as a non-GET call, built on
 * ListApiRequest with raw generic types. The caller's params map supplies the paging cursor, which
 * addParam reads when the parameters are built.
 */
package com.alvalia.kt.ktandroid.task.blacklist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

/**
 * @desc 屏蔽用户列表
 */

public class BlackListTask extends ListApiRequest {

    public BlackListTask(Context context, TaskListener listener, Class clz, Map params) {
        super(context, listener, clz, params);
    }

    @Override
    protected void addParam(List httpParams, Map serviceParam) {
        // The page size is fixed at 20 and does not come from the params map.
        httpParams.add(new AbNameValuePair("pageSize", "20"));
        // The lastSortValue entry must be a String or absent; an absent key gives null, and any
        // other type throws ClassCastException at this cast.
        httpParams.add(new AbNameValuePair("lastSortValue", (String) serviceParam.get("lastSortValue")));
    }

    @Override
    protected String getPath() {
        return ApiPaths.BLACK_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
