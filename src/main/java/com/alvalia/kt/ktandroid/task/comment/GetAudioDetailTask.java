/*
 * Requests an audio article's detail by id and parses the reply into AudioDetailResult rather than
 * ArticleDetailResult. Apart from that result type, it matches GetAudioArticleDetailTask.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetAudioDetailTask extends SDHttpRequest<AudioDetailResult> {

    private String articleId;

    public GetAudioDetailTask(@Nullable Context context, @Nullable
            TaskListener<AudioDetailResult> listener, Class<AudioDetailResult> responseDataClass, String articleId) {
        super(context, listener, responseDataClass);
        this.articleId = articleId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> param) {
        param.add(new AbNameValuePair("articleId", articleId));
    }

    @Override
    protected String getPath() {
        // Shares its path with GetAudioArticleDetailTask; only the result class passed to the base
        // request differs.
        return ApiPaths.AUDIO_ARTICLE_DETAIL;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
