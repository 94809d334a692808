/*
 * Requests the article list of one lesson from ApiPaths.ARTICLE_LIST as a non-GET request. Only
 * lessonId comes from the caller. The orderType "1", pageCount "200", pageNum 0 and articleType
 * "3" are fixed fields with no setters, so every instance sends the same values apart from
 * lessonId.
 */
package com.alvalia.kt.ktandroid.task.articlelist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 荟萃文章详情列表
 */
public class ArticleListForVideoTask extends SDHttpRequest<ArticleListResult> {

    private String lessonId;
    private String orderType = "1";
    private String pageCount = "200";
    private int pageNum = 0;
    private String articleType = "3";

    public ArticleListForVideoTask(@Nullable Context context, @Nullable TaskListener<ArticleListResult> taskListener, Class<ArticleListResult> c, String lessonId) {
        super(context, taskListener, c);
        this.lessonId = lessonId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> mParams) {
        mParams.add(new AbNameValuePair("lessonId", lessonId));
        mParams.add(new AbNameValuePair("orderType", orderType));
        mParams.add(new AbNameValuePair("pageCount", pageCount));
        // The int is turned into a string by concatenation, so 0 is sent as "0".
        mParams.add(new AbNameValuePair("pageNum", pageNum + ""));
        mParams.add(new AbNameValuePair("articleType", articleType));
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
