/*
 * Requests one article's detail by its string id, optionally scoped to a catalog. It is sent as a
 * non-GET call to the article detail path, and the response is parsed into ArticleDetailResult.
 */
package com.alvalia.kt.ktandroid.task.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ArticleDetailGetTask extends SDHttpRequest<ArticleDetailResult>{
    /**
     * Sent under the whaleId parameter name. The names used in addParam, not the field names,
     * decide what the server receives.
     */
    private String articleWhileId;
    private String albumWhaleId;

    public ArticleDetailGetTask(@Nullable Context pContext, @Nullable TaskListener<ArticleDetailResult> pTaskListener, Class<ArticleDetailResult> pEntityClass, String articleWhileId, String albumWhaleId) {
        super(pContext, pTaskListener, pEntityClass);
        this.articleWhileId = articleWhileId;
        this.albumWhaleId = albumWhaleId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("whaleId",articleWhileId));
        // The catalog id is added only when it is non-empty, so a null or blank album id gives a
        // request with just whaleId. The albumWhaleId field is sent under the catalogWhaleId name.
        if(!TextUtils.isEmpty(albumWhaleId)) {
            list.add(new AbNameValuePair("catalogWhaleId", albumWhaleId));
        }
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
