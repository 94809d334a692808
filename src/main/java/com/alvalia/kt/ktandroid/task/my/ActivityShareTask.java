/*
 * Requests share data for an activity from ApiPaths.ACTIVITY_SHARE into ActivityShareResult, with
 * no parameters of its own and isGetMethod returning false.
 */
package com.alvalia.kt.ktandroid.task.my;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ActivityShareTask extends SDHttpRequest<ActivityShareResult> {
    public ActivityShareTask(@Nullable Context context, @Nullable TaskListener<ActivityShareResult> taskListener, Class<ActivityShareResult> aClass) {
        super(context, taskListener, aClass);
    }

    @Override
    protected String getPath() {
        return ApiPaths.ACTIVITY_SHARE;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
