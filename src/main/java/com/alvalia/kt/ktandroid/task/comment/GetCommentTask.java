/*
 * Fetches one page of comments for an article, not a product, and parses it as CommentOtherResult.
 * The caller gives the article id, page number and page size as strings, and the task sends them
 * as given.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetCommentTask extends SDHttpRequest<CommentOtherResult> {
    private String articleId;
    private String pageNum;
    private String pageCount;

    public GetCommentTask(@Nullable Context context, @Nullable TaskListener<CommentOtherResult> listener, Class<CommentOtherResult> responseDataClass, String articleId, String pageNum, String pageCount) {
        super(context, listener, responseDataClass);
        this.articleId = articleId;
        this.pageNum = pageNum;
        this.pageCount = pageCount;
    }

    @Override
    protected void addParam(List<AbNameValuePair> param) {
        // Sends three parameters in a fixed order; unlike the product comment tasks, it has no
        // type or punchId.
        param.add(new AbNameValuePair("articleId", articleId));
        param.add(new AbNameValuePair("pageNum", pageNum));
        param.add(new AbNameValuePair("pageCount", pageCount));
    }

    @Override
    protected String getPath() {
        return ApiPaths.ARTICLE_COMMENT_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
