/*
 * Request task that sends feedId, topicId and uid to ApiPaths.CHECK_IN_DELETE and expects a plain
 * HttpResult. It does not override isGetMethod, so the request method is whatever SDHttpRequest
 * defaults to.
 */
package com.alvalia.kt.ktandroid.task.checkin;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Describe :签到删除动态
 **/
public class CheckInDeleteTask extends SDHttpRequest<HttpResult> {

    private String uid;
    private String topicId;
    private String feedId;

    /**
     * The three Strings come first in the order feedId, topicId, uid, which differs from the field
     * declaration order. Swapping two of them still compiles, so check call sites.
     */
    public CheckInDeleteTask(@Nullable Context context, String feedId,String topicId,
                             String uid, @Nullable TaskListener<HttpResult> listener,
                             Class<HttpResult> tClass) {
        super(context, listener, tClass);
        this.feedId = feedId;
        this.topicId = topicId;
        this.uid = uid;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Each value is sent as given, null included, in the order feedId, topicId, uid.
        params.add(new AbNameValuePair("feedId",feedId));
        params.add(new AbNameValuePair("topicId",topicId));
        params.add(new AbNameValuePair("uid",uid));
    }

    @Override
    protected String getPath() {
        return ApiPaths.CHECK_IN_DELETE;
    }
}
