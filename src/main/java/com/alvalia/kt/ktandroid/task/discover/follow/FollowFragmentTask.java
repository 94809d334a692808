/*
 * Requests a FollowFragmentResult from a caller-supplied path and sends the caller's map as
 * request parameters. The constructor stores both, getPath returns the URL unchanged, and addParam
 * copies only the entries whose values are not empty.
 */
package com.alvalia.kt.ktandroid.task.discover.follow;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;

import java.util.List;
import java.util.Map;

public class FollowFragmentTask extends SDHttpRequest<FollowFragmentResult> {
    private Map<String,String> params;
    private String url;

    public FollowFragmentTask(@Nullable Context context, @Nullable TaskListener<FollowFragmentResult> taskListener, Class<FollowFragmentResult> clazz, String url, Map<String, String> params) {
        super(context, taskListener, clazz);
        this.params=params;
        this.url=url;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // TextUtils.isEmpty is true for null or zero-length values, so a key mapped to null or ""
        // is not sent at all.
        for (String key : params.keySet()){
            if(!TextUtils.isEmpty(params.get(key))){
                list.add(new AbNameValuePair(key,params.get(key)));
            }
        }
    }

    @Override
    protected String getPath() {
        return url;
    }
}
