/*
 * Requests the new discover recommendations with no parameters. Only the path is set here; the
 * HTTP method is left to the base request's default.
 */
package com.alvalia.kt.ktandroid.task.discover;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class NewDiscoverRecommendTask extends SDHttpRequest<NewDiscoverRecommendResult> {
    public NewDiscoverRecommendTask(@Nullable Context context, @Nullable TaskListener<NewDiscoverRecommendResult> listener, Class<NewDiscoverRecommendResult> entityClass) {
        super(context, listener, entityClass);
    }

    @Override
    protected String getPath() {
        return ApiPaths.NEW_DISCOVER_RECOMMEND;
    }

    /**
     * Adds nothing, so no parameters come from this class.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }
}
