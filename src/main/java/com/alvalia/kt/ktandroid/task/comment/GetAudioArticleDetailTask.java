/*
 * Requests an audio article's detail by id and parses the reply as ArticleDetailResult, the shape
 * shared with the text and video detail tasks. The article id is the only parameter sent.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetAudioArticleDetailTask extends SDHttpRequest<ArticleDetailResult> {

    private String articleId;

    public GetAudioArticleDetailTask(@Nullable Context context, @Nullable TaskListener<ArticleDetailResult> listener, Class<ArticleDetailResult> responseDataClass,
                                     String articleId) {
        super(context, listener, responseDataClass);
        this.articleId = articleId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> param) {
        param.add(new AbNameValuePair("articleId", articleId));
    }

    @Override
    protected String getPath() {
        // GetAudioDetailTask uses this same path but parses into AudioDetailResult, so the choice
        // of task decides which bean shape callers get back.
        return ApiPaths.AUDIO_ARTICLE_DETAIL;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
