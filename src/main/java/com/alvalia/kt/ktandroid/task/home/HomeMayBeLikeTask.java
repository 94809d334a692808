/*
 * Requests recommended items from ApiPaths.HOME_MAY_BE_LIKE with a fixed result size and parses
 * the reply into HomeMayBeLikeResult.
 */
package com.alvalia.kt.ktandroid.task.home;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class HomeMayBeLikeTask extends SDHttpRequest<HomeMayBeLikeResult> {

    public HomeMayBeLikeTask(@Nullable Context context, @Nullable TaskListener<HomeMayBeLikeResult> taskListener, Class<HomeMayBeLikeResult> resultClass) {
        super(context, taskListener, resultClass);
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The size is hard-coded as the string "36", and callers cannot change it; a different
        // count means editing this line.
        params.add(new AbNameValuePair("size", "36"));
    }

    /**
     * Returning false tells the base class that this is not a GET request.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.HOME_MAY_BE_LIKE;
    }

}
