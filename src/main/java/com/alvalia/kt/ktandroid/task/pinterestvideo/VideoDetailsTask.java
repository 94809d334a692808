/*
 * Builds a non-GET request to the video details path and parses the response into
 * VideoDetailsResult. The caller's key/value map is the only parameter source. It is copied pair
 * by pair into the request through the addParam hook of SDHttpRequest.
 */
package com.alvalia.kt.ktandroid.task.pinterestvideo;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

public class VideoDetailsTask extends SDHttpRequest<VideoDetailsResult> {

    Map<String, String> params;

    public VideoDetailsTask(@Nullable Context pContext, @Nullable TaskListener<VideoDetailsResult> pTaskListener, Class<VideoDetailsResult> pEntityClass,Map<String, String> params) {
        super(pContext, pTaskListener, pEntityClass);
        this.params = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pAbNameValuePairList) {
        // Each map entry becomes one name/value pair, in the map's iteration order. A null params
        // map throws here, and null values are passed on unchanged.
        for (String key: params.keySet()) {
            pAbNameValuePairList.add(new AbNameValuePair(key,params.get(key)));
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.VIDEO_DETAILS;
    }

    @Override
    protected boolean isGetMethod() {
        // Returning false marks this as a non-GET request.
        return false;
    }
}
