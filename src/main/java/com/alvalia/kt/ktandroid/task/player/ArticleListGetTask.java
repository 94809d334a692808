/*
 * Requests a page of a catalog's articles as a non-GET call to the article list path and parses
 * the reply into ArticleListResult. The first constructor sets sort order, page size and page
 * number explicitly. The second derives the order from a boolean and keeps the field defaults of
 * 1000 items per page and page 0.
 */
package com.alvalia.kt.ktandroid.task.player;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ArticleListGetTask extends SDHttpRequest<ArticleListResult> {
    private String whaleId;
    private int orderType = 1;//1,2 正序，倒叙
    private int pageCount = 1000;//1页数量
    private int pageNum = 0;//第几页
    private int audioType;

    public ArticleListGetTask(@Nullable Context pContext, @Nullable TaskListener<ArticleListResult> pTaskListener, Class<ArticleListResult> pEntityClass, String whaleId, int orderType, int pageCount, int pageNum, int audioType) {
        super(pContext, pTaskListener, pEntityClass);
        this.whaleId = whaleId;
        this.orderType = orderType;
        this.pageCount = pageCount;
        this.pageNum = pageNum;
        this.audioType = audioType;
    }

    public ArticleListGetTask(@Nullable Context pContext, @Nullable TaskListener<ArticleListResult> pTaskListener, Class<ArticleListResult> pEntityClass, String whaleId, int audioType, boolean isPositive) {
        super(pContext, pTaskListener, pEntityClass);
        this.whaleId = whaleId;
        this.audioType = audioType;
        // isPositive true gives orderType 2 and false gives 1. pageCount and pageNum keep their
        // initial values of 1000 and 0.
        this.orderType = isPositive ? 2 : 1;//1 默认从小到大 2 从大到小
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The whaleId field is sent under the catalogWhaleId name.
        list.add(new AbNameValuePair("catalogWhaleId",whaleId));
        // Numbers become decimal strings by concatenation with an empty string, e.g. pageCount
        // 1000 is sent as "1000".
        list.add(new AbNameValuePair("orderType",""+orderType));
        list.add(new AbNameValuePair("pageCount",""+pageCount));
        list.add(new AbNameValuePair("pageNum",""+pageNum));
        // Only 1 and 2 are accepted; anything else falls back to 1
        if (audioType != 1 && audioType != 2) {
            // The fallback is written back to the field, e.g. audioType 0 becomes 1 and stays 1
            // for any later addParam call.
            audioType = 1;
        }
        list.add(new AbNameValuePair("audioType",""+audioType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.ARTICLE_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
