/*
 * Builds the list request for the home person-story filter path. addParam copies the tag id, sort
 * and page number out of the caller's map into name/value pairs and fixes the page size at 20.
 */
package com.alvalia.kt.ktandroid.task.home;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

public class HomePersonStoryFilteTask extends ListApiRequest {

    public HomePersonStoryFilteTask(Context context, TaskListener taskListener, Class mClass,
            Map mParams) {
        super(context, taskListener, mClass, mParams);
    }

    @Override
    protected String getPath() {
        return ApiPaths.HOME_PERSON_STORY_FILTER;
    }

    @Override
    protected void addParam(List mParams, Map responseParams) {
        mParams.add(new AbNameValuePair("tagId", (String) responseParams.get("tagId")));
        mParams.add(new AbNameValuePair("sort", (String) responseParams.get("sort")));
        // The map key is pageNum but it is sent as pageNo. Each value is cast to String, so a
        // non-String value in the map throws ClassCastException.
        mParams.add(new AbNameValuePair("pageNo", (String) responseParams.get("pageNum")));
        mParams.add(new AbNameValuePair("pageSize", "20"));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
