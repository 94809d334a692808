/*
 * Deletes a reply by id. It differs from the comment delete task only in its COMMENT_DEL_REPLY
 * path, and the result is the plain HttpResult.
 */
package com.alvalia.kt.ktandroid.task.commentnew;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 删除回复
 */

public class CommentDelReplyTask  extends SDHttpRequest<HttpResult>{

    private String commentID;

    public CommentDelReplyTask(@Nullable Context ctx, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> resultClass, String commentID) {
        super(ctx, listener, resultClass);
        this.commentID = commentID;
    }

    @Override
    protected void addParam(List<AbNameValuePair> paramList) {
        // The reply's id is still sent under the "commentId" key. A null id is passed through
        // unchanged.
        paramList.add(new AbNameValuePair("commentId",commentID));
    }

    @Override
    protected String getPath() {
        return ApiPaths.COMMENT_DEL_REPLY;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
