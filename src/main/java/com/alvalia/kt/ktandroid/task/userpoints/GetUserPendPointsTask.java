/*
 * Requests the user's pending points from the user-pend-points path and has the base class map the
 * reply onto UserPointsResult. addParam leaves the list empty, so the request carries only what
 * the base class itself adds, if anything.
 */
package com.alvalia.kt.ktandroid.task.userpoints;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetUserPendPointsTask extends SDHttpRequest<UserPointsResult> {


    public GetUserPendPointsTask(@Nullable Context context, @Nullable TaskListener<UserPointsResult> listener, Class<UserPointsResult> clazz) {
        super(context, listener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.USER_PEND_POINTS;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }
}
