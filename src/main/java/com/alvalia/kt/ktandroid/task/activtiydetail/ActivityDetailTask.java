/*
 * Asks for one activity's detail at ApiPaths.ACTIVITY_DETAIL_PATH, not as GET, and the reply is
 * parsed into ActivityDetailResult. The id given to the constructor is the only parameter sent.
 */
package com.alvalia.kt.ktandroid.task.activtiydetail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 活动详情
 */
public class ActivityDetailTask extends SDHttpRequest<ActivityDetailResult> {

    private String id;

    public ActivityDetailTask(@Nullable Context context, @Nullable TaskListener<ActivityDetailResult> l,
                        Class<ActivityDetailResult> clazz, String id) {
        super(context, l, clazz);
        this.id = id;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairs) {
        // The id goes out exactly as passed; a null id is not rejected here and becomes a pair
        // with a null value.
        pairs.add(new AbNameValuePair("id",id));
    }

    @Override
    protected String getPath() {
        return ApiPaths.ACTIVITY_DETAIL_PATH;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

}
