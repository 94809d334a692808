/*
 * Sends an article's string id as a non-GET call to the trial-over path and parses the reply into
 * ArticleTryOverResult. That result's getTryBtnInfo extracts the trialBuyButton data.
 */
package com.alvalia.kt.ktandroid.task.player;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ArticleTryOverGetTask extends SDHttpRequest<ArticleTryOverResult> {
    /**
     * Sent under the whaleId parameter name with no empty check, so a null id reaches the pair
     * unchanged.
     */
    private String articleWhileId;

    public ArticleTryOverGetTask(@Nullable Context pContext, @Nullable TaskListener<ArticleTryOverResult> pTaskListener, Class<ArticleTryOverResult> pEntityClass, String articleWhileId) {
        super(pContext, pTaskListener, pEntityClass);
        this.articleWhileId = articleWhileId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("whaleId",articleWhileId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.ARTICLE_TRY_OVER;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
