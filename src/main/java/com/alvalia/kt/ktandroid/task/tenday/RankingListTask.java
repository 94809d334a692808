/*
 * Ranking-list request built on ListApiRequest: the caller's Map supplies rankingType and
 * tenBookId, which are copied into the parameter list, and the path is ApiPaths.rankingListPath.
 */
package com.alvalia.kt.ktandroid.task.tenday;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

/**
 * 排行榜
 */
public class RankingListTask extends ListApiRequest {

    public RankingListTask(Context context, TaskListener listener, Class clazz, Map params) {
        super(context, listener, clazz, params);
    }

    /**
     * Both values are cast to String, so a map entry of any other type throws ClassCastException,
     * and a missing key yields null as that parameter's value.
     */
    @Override
    protected void addParam(List params, Map requestParams) {
        params.add(new AbNameValuePair("rankingType", (String) requestParams.get("rankingType")));
        params.add(new AbNameValuePair("tenBookId", (String) requestParams.get("tenBookId")));
    }

    @Override
    protected String getPath() {
        return ApiPaths.rankingListPath;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
