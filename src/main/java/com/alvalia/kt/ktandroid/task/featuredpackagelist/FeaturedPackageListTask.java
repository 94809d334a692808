/*
 * Requests one page of featured packages from the featuredPackageList endpoint through
 * ListApiRequest, which hands the caller's params map to addParam. The reply is parsed into
 * FeaturedPackagedListResult.
 */
package com.alvalia.kt.ktandroid.task.featuredpackagelist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

public class FeaturedPackageListTask extends ListApiRequest<FeaturedPackagedListResult> {

    public FeaturedPackageListTask(Context context, TaskListener<FeaturedPackagedListResult> taskListener, Class<FeaturedPackagedListResult> cls, Map<String, Object> params) {
        super(context, taskListener, cls, params);
    }

    @Override
    protected String getPath() {
        return ApiPaths.featuredPackageList;
    }

    @Override
    protected void addParam(List<AbNameValuePair> paramsList, Map<String, Object> params) {
        // Map values must be Strings, because the cast throws ClassCastException for a value such
        // as an Integer 1 under pageNum. A missing key yields a null value instead.
        paramsList.add(new AbNameValuePair("pageNum",(String) params.get("pageNum")));
        paramsList.add(new AbNameValuePair("pageCount",(String)  params.get("pageCount")));
    }

}
