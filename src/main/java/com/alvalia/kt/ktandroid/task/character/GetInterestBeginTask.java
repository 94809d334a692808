/*
 * Request task that reports its path as ApiPaths.GET_INTEREST_BEGIN, adds no parameters and
 * returns false from isGetMethod. The InterestBeginResult class token goes up to SDHttpRequest
 * with the context and listener, matching the generic type.
 */
package com.alvalia.kt.ktandroid.task.character;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetInterestBeginTask extends SDHttpRequest<InterestBeginResult> {
    /**
     * Context and listener may be null per the annotations; tClass should be
     * InterestBeginResult.class so it agrees with the type parameter.
     */
    public GetInterestBeginTask(@Nullable Context context, @Nullable TaskListener<InterestBeginResult> listener, Class<InterestBeginResult> tClass) {
        super(context, listener, tClass);
    }


    @Override
    protected String getPath() {
        return ApiPaths.GET_INTEREST_BEGIN;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

}
