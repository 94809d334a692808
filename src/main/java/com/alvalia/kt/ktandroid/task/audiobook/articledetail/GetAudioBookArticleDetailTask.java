/*
 * Sets up a request for one audiobook article's detail. The SDHttpRequest base receives the
 * context, listener and result class. The overrides here supply the ARTICLE_DETAIL path, a non-GET
 * method and a single articleId parameter.
 */
package com.alvalia.kt.ktandroid.task.audiobook.articledetail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 听书文章详情请求
 */

public class GetAudioBookArticleDetailTask extends SDHttpRequest<GetAudioBookArticleDetailResult> {

    /**
     * Set once by the constructor and sent unchanged as the articleId parameter; nothing here
     * checks it for null or blank.
     */
    private String articleId;
    public GetAudioBookArticleDetailTask(@Nullable Context context,
                                         @Nullable TaskListener<GetAudioBookArticleDetailResult> listener,
                                         Class<GetAudioBookArticleDetailResult> tClass, String articleId) {
        super(context, listener, tClass);
        this.articleId = articleId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairList) {
        pairList.add(new AbNameValuePair("articleId", articleId));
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
