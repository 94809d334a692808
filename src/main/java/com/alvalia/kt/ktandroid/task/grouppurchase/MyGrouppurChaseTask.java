/*
 * List request for the user's group purchases at the MY_GROUPPURCHASE path. It is filtered by a
 * lessonType taken from the requestArgs map given to the constructor.
 */
package com.alvalia.kt.ktandroid.task.grouppurchase;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

/**
 * 获取我的拼团
 */
public class MyGrouppurChaseTask extends ListApiRequest<MyGrouppurChaseResult>{

    public MyGrouppurChaseTask(Context context, TaskListener<MyGrouppurChaseResult> taskListener, Class<MyGrouppurChaseResult> cls, Map<String, Object> requestArgs) {
        super(context, taskListener, cls, requestArgs);
    }

    @Override
    protected void addParam(List<AbNameValuePair> params, Map<String, Object> requestArgs) {
        // The lessonType entry must be a String or absent. Any other type, such as an Integer,
        // makes this cast throw ClassCastException, and a missing key sends a null value.
        params.add(new AbNameValuePair("lessonType", (String) requestArgs.get("lessonType")));
    }

    @Override
    protected String getPath() {
        return ApiPaths.MY_GROUPPURCHASE;
    }

}
