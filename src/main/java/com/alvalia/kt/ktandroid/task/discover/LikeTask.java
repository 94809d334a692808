/*
 * Sends the like action as a non-GET request to the like path, turning each entry of the caller's
 * map into one request parameter. The reply is parsed as LikeActionResult.
 */
package com.alvalia.kt.ktandroid.task.discover;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;

import java.util.List;
import java.util.Map;
import java.util.Set;

//赞
public class LikeTask extends SDHttpRequest<LikeActionResult> {

    private Map<String, String> params;

    public LikeTask(@Nullable Context context, @Nullable TaskListener<LikeActionResult> listener, Class<LikeActionResult> entityClass, Map<String, String> params) {
        super(context, listener, entityClass);
        this.params = params;
    }

    @Override
    protected String getPath() {
        return ApiPaths.LIKE;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Keys and values pass through untouched, so the caller decides the parameter names. An
        // empty map sends no parameters, and a null map fails here.
        Set<String> keys = this.params.keySet();

        for (String key : keys) {
            params.add(new AbNameValuePair(key, this.params.get(key)));
        }
    }
}
