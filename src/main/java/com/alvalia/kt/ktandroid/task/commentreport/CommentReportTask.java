/*
 * Submits a comment report as a non-GET request to ApiPaths.COMMENT_REPORT. Every field comes from
 * the caller's map, and addParam forwards only the keys whose values are not empty.
 */
package com.alvalia.kt.ktandroid.task.commentreport;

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

public class CommentReportTask extends SDHttpRequest<HttpResult> {

    /**
     * Held by reference, so changes the caller makes to the map before addParam runs are what get
     * sent; a null map throws NullPointerException there.
     */
    Map<String,String> opinion;
    public CommentReportTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz,Map<String,String> opinion) {
        super(context, listener, clazz);
        this.opinion=opinion;
    }



    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.COMMENT_REPORT;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairs) {
        // 只提交非空的字段
        for (String key : opinion.keySet()){
            // TextUtils.isEmpty is true for both null and "", so {reason=spam, desc=""} sends only
            // reason; pair order follows the map's key iteration.
            if(!TextUtils.isEmpty(opinion.get(key))){
                pairs.add(new AbNameValuePair(key,opinion.get(key)));
            }
        }


    }
}
