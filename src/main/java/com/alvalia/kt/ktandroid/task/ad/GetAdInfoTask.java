/*
 * Fetches ad data from ApiPaths.AD_INFO_PATH, not as GET, and parses it into AdInfoResult. The
 * constructor takes no request values, so each instance sends an identical request.
 */
package com.alvalia.kt.ktandroid.task.ad;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetAdInfoTask extends SDHttpRequest<AdInfoResult> {

    public GetAdInfoTask(@Nullable Context context, @Nullable TaskListener<AdInfoResult> l, Class<AdInfoResult> clazz) {
        super(context, l, clazz);
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairs) {
        // A fixed sourceType is the only parameter, and nothing in this class can change it.
        pairs.add(new AbNameValuePair("sourceType", "3"));
    }

    @Override
    protected String getPath() {
        return ApiPaths.AD_INFO_PATH;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
