/*
 * Fetches one e-book's detail. The caller's map is kept by reference and turned into request
 * parameters, and the request goes to the detail endpoint as a non-GET call.
 */
package com.alvalia.kt.ktandroid.task.ebook.detail;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

public class GetEBookDetailTask extends SDHttpRequest<EBookDetailResult> {

    private Map<String, String> params;

    public GetEBookDetailTask(@Nullable Context context, @Nullable TaskListener<EBookDetailResult> listener, Class<EBookDetailResult> clazz, Map<String, String> m) {
        super(context, listener, clazz);
        this.params = m;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // Sends every entry whose value is non-empty, in the map's iteration order, and drops null
        // or empty values. For example, {k1=5, k2=""} sends only k1=5. A null map throws
        // NullPointerException here.
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(params.get(key))) {
                list.add(new AbNameValuePair(key, params.get(key)));
            }
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.EBOOK_DETAIL;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
