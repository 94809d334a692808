/*
 * Builds the paged request for the public-course list. It names the API path, declares the call as
 * not a GET, and copies pageNum and pageCount from the caller's params map into the request
 * parameter list.
 */
package com.alvalia.kt.ktandroid.task.publiccourse;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListTask;

import java.util.List;
import java.util.Map;

public class PublicCourseListTask extends BaseListTask {

    public PublicCourseListTask(Context context, TaskListener listener, Class resultClazz, Map params) {
        super(context, listener, resultClazz, params);
    }

    @Override
    protected String getPath() {
        return ApiPaths.PUBLIC_COURSE_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List list, Map params) {
        // Both values are cast to String, so the caller must put them into the map as strings. A
        // key left out of the map yields a pair with a null value.
        list.add(new AbNameValuePair("pageNum", (String) params.get("pageNum")));
        list.add(new AbNameValuePair("pageCount", (String) params.get("pageCount")));

    }
}
