/*
 * Requests the detail of one article from ApiPaths.ARTICLE_DETAIL with a non-GET request and types
 * the reply as AudioDetailResult. The articleId passed in is the only parameter; it is stored
 * unchanged until addParam adds it.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Description:语音详情网络请求
 */
public class GetVideoDetailTask extends SDHttpRequest<AudioDetailResult> {

    private String articleId;

    public GetVideoDetailTask(@Nullable Context context, @Nullable TaskListener<AudioDetailResult> taskListener, Class<AudioDetailResult> c, String articleId) {
        super(context, taskListener, c);
        this.articleId = articleId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> mParams) {
        mParams.add(new AbNameValuePair("articleId", articleId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.ARTICLE_DETAIL;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

}
