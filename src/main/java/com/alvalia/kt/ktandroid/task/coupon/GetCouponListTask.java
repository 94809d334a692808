/*
 * Requests one page of the user's coupon list as a non-GET call to ApiPaths.COUPON_LIST, copying
 * the paging values and the type from the map passed to ListApiRequest.
 */
package com.alvalia.kt.ktandroid.task.coupon;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

public class GetCouponListTask extends ListApiRequest {


    public GetCouponListTask(Context context, TaskListener taskListener, Class clazz, Map params) {
        super(context, taskListener, clazz, params);
    }

    @Override
    protected void addParam(List paramsList, Map paramsMap) {
        paramsList.add(new AbNameValuePair("pageNum", (String) paramsMap.get("pageNum")));
        paramsList.add(new AbNameValuePair("pageCount", (String) paramsMap.get("pageCount")));
        paramsList.add(new AbNameValuePair("type", (String) paramsMap.get("type")));
    }

    @Override
    protected String getPath() {
        return ApiPaths.COUPON_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

}
