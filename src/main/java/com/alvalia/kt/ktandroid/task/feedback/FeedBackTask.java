/*
 * Sends user feedback to the feedback endpoint, turning each non-empty entry of the opinion map
 * into a request parameter named by its key. The reply is parsed as a plain HttpResult.
 */
package com.alvalia.kt.ktandroid.task.feedback;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

public class FeedBackTask extends SDHttpRequest<HttpResult> {

    Map<String, String> opinion;

    public FeedBackTask(@Nullable Context context, @Nullable TaskListener<HttpResult> taskListener, Class<HttpResult> aClass, Map<String, String> opinion) {
        super(context, taskListener, aClass);
        this.opinion = opinion;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // opinion must be non-null. Entries whose value is null or "" are dropped, so {content=hi,
        // contact=} sends only content, and parameter order follows the map's iteration order.
        for(String name:opinion.keySet()){
            if(!TextUtils.isEmpty(opinion.get(name))){
                params.add(new AbNameValuePair(name,opinion.get(name)));
            }
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.feedback;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
