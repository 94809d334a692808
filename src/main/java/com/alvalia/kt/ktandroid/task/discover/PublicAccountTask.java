/*
 * Fetches public account data with a non-GET request that carries no parameters of its own. The
 * reply is parsed into PublicAccountResult through the entity class passed to the base request.
 */
package com.alvalia.kt.ktandroid.task.discover;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class PublicAccountTask extends SDHttpRequest<PublicAccountResult> {
    public PublicAccountTask(@Nullable Context context, @Nullable TaskListener<PublicAccountResult> listener, Class<PublicAccountResult> entityClass) {
        super(context, listener, entityClass);
    }

    @Override
    protected String getPath() {
        return ApiPaths.PUBLIC_ACCOUNT;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    /**
     * Returning false selects the base request's non-GET path, even though addParam supplies
     * nothing.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
