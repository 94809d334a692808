/*
 * Looks up an article's string whaleId from its articleId via a non-GET call to the whale id path.
 * The reply lands in ArticleWhaleIdResult at data.information.whaleId.
 */
package com.alvalia.kt.ktandroid.task.player;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ArticleWhaleIdGetTask extends SDHttpRequest<ArticleWhaleIdResult>{

    private String articleId;

    public ArticleWhaleIdGetTask(@Nullable Context pContext, @Nullable TaskListener<ArticleWhaleIdResult> pTaskListener, Class<ArticleWhaleIdResult> pEntityClass, String articleId) {
        super(pContext, pTaskListener, pEntityClass);
        this.articleId = articleId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The id is sent exactly as given, so callers holding a numeric id must turn it into a
        // string first.
        list.add(new AbNameValuePair("articleId",articleId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.ARTICLE_WHALE_ID;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
