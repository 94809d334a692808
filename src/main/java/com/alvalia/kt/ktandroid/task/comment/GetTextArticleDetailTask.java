/*
 * Requests a text article's detail by id and parses the reply as ArticleDetailResult. The article
 * id is the only parameter.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetTextArticleDetailTask extends SDHttpRequest<ArticleDetailResult> {

    private String articleId;

    public GetTextArticleDetailTask(@Nullable Context context, @Nullable TaskListener<ArticleDetailResult> listener, Class<ArticleDetailResult> responseDataClass, String articleId) {
        super(context, listener, responseDataClass);
        this.articleId = articleId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> param) {
        // The id is passed through unchanged, with no check for null or empty.
        param.add(new AbNameValuePair("articleId", articleId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.TEXT_ARTICLE_DETAIL;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
