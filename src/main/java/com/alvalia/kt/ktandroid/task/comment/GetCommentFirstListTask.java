/*
 * Requests comments for one productId and type from ApiPaths.COMMENT_LIST as a non-GET request,
 * with pageNum and pageCount both fixed at "0". It uses the same endpoint and parameter names as
 * GetCommentListTask. The reply, however, is typed as ArticleDetailResult rather than
 * CommentResult.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetCommentFirstListTask extends SDHttpRequest<ArticleDetailResult> {

    private String productId;
    private String type;


    public GetCommentFirstListTask(@Nullable Context context, @Nullable TaskListener<ArticleDetailResult> taskListener, Class<ArticleDetailResult> c, String productId, String type) {
        super(context, taskListener, c);
        this.productId = productId;
        this.type = type;
    }

    @Override
    protected void addParam(List<AbNameValuePair> mParams) {
        mParams.add(new AbNameValuePair("productId", productId));
        // These page values are fixed; GetCommentListTask is the variant that takes them from the
        // caller.
        mParams.add(new AbNameValuePair("pageNum", "0"));
        mParams.add(new AbNameValuePair("pageCount", "0"));
        mParams.add(new AbNameValuePair("type", type));
    }

    @Override
    protected String getPath() {
        return ApiPaths.COMMENT_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
