/*
 * Posts a daily sign-in to the DAY_SIGN path with no parameters, not as a GET request, and hands
 * the reply, bound to DaySignResult, to the given listener.
 */
package com.alvalia.kt.ktandroid.task.daysign;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class DaySignTask extends SDHttpRequest<DaySignResult> {
    public DaySignTask(@Nullable Context context, @Nullable TaskListener<DaySignResult> taskListener, Class<DaySignResult> classOfResult) {
        super(context, taskListener, classOfResult);
    }

    @Override
    protected String getPath() {
        return ApiPaths.DAY_SIGN;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
