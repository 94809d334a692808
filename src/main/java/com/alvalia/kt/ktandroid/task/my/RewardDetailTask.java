/*
 * Requests one page of points-detail entries from REWARD_DETAIL_PATH as a POST, since isGetMethod
 * returns false. The caller supplies the result class and iniMap.
 */
package com.alvalia.kt.ktandroid.task.my;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

/**
 * 我的积分明细
 */

public class RewardDetailTask extends ListApiRequest {

    /**
     * 构造函数
     */
    public RewardDetailTask(Context context, TaskListener taskListener, Class resultClazz, Map iniMap) {
        super(context, taskListener, resultClazz, iniMap);
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List list, Map iniMap) {
        // lastSortValue and type come from iniMap and must be Strings, or the cast throws
        // ClassCastException. A missing key sends null, while pageSize is fixed at 20 per page.
        list.add(new AbNameValuePair("lastSortValue", (String) iniMap.get("lastSortValue")));
        list.add(new AbNameValuePair("pageSize", "20"));
        list.add(new AbNameValuePair("type", (String) iniMap.get("type")));
    }

    @Override
    protected String getPath() {
        return ApiPaths.REWARD_DETAIL_PATH;
    }

}
