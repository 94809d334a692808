/*
 * Sends the discover request with a non-GET method, forwarding every entry of a caller-supplied
 * map as a parameter.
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
import java.util.Set;

public class DiscoverTask extends SDHttpRequest<DiscoverResult> {
    Map<String, String> params;

    public DiscoverTask(@Nullable Context context, @Nullable TaskListener<DiscoverResult> listener, Class<DiscoverResult> entityClass, Map<String, String> params) {
        super(context, listener, entityClass);
        this.params = params;
    }

    @Override
    protected String getPath() {
        return ApiPaths.DISCOVER;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Parameters follow the map's iteration order. The field keeps the caller's map reference,
        // so changes made after construction but before parameters are built show up here. A null
        // map throws NullPointerException at this line.
        Set<String> keys = this.params.keySet();
        for (String key : keys) {
            params.add(new AbNameValuePair(key, this.params.get(key)));
        }
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }


}
