/*
 * Sends a follow request to the FOLLOW_DISCOVER path, not as a GET request. The caller builds the
 * map of parameters, and addParam copies each of its entries into a name and value pair.
 */
package com.alvalia.kt.ktandroid.task.discover;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

public class FollowDiscoverTask extends SDHttpRequest<FollowDiscoverResult> {
    /**
     * Caller-built request values; it must not be null, because addParam loops over its keys.
     */
    private Map<String, String> params;

    public FollowDiscoverTask(@Nullable Context context, @Nullable TaskListener<FollowDiscoverResult> taskListener, Class<FollowDiscoverResult> classOfResult, Map<String, String> params) {
        super(context, taskListener, classOfResult);
        this.params = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Pairs are added in the order the map's key set gives, one pair per key, with the value
        // looked up by that key.
        for (String key : this.params.keySet()) {
            params.add(new AbNameValuePair(key, this.params.get(key)));
        }

    }

    @Override
    protected String getPath() {
        return ApiPaths.FOLLOW_DISCOVER;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
