/*
 * Paged comment request. The caller passes productId, pageNum, pageCount and type as strings, and
 * they are sent to ApiPaths.COMMENT_LIST in a non-GET request. The reply is typed as
 * CommentResult. The constructor only stores the four values, and addParam reads them when it
 * builds the parameter list.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetCommentListTask extends SDHttpRequest<CommentResult> {

    private String productId;
    private String pageNum;
    private String pageCount;
    private String type;

    /**
     * Values are sent exactly as given, with no defaults. A null argument is passed on as null.
     */
    public GetCommentListTask(@Nullable Context context, @Nullable TaskListener<CommentResult> taskListener, Class<CommentResult> c, String productId, String pageNum, String pageCount, String type) {
        super(context, taskListener, c);
        this.productId = productId;
        this.pageNum = pageNum;
        this.pageCount = pageCount;
        this.type = type;
    }

    @Override
    protected void addParam(List<AbNameValuePair> mParams) {
        mParams.add(new AbNameValuePair("productId", productId));
        mParams.add(new AbNameValuePair("pageNum", pageNum));
        mParams.add(new AbNameValuePair("pageCount", pageCount));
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
