/*
 * Deletes a top-level comment by id. The constructor keeps the id, addParam sends it, getPath
 * returns COMMENT_DEL_ITEM and isGetMethod returns false. The result type is the plain HttpResult,
 * with no extra data.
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
 * 删除评论（主评论）
 */

public class CommentDelItemTask  extends SDHttpRequest<HttpResult>{

    private String commentID;

    public CommentDelItemTask(@Nullable Context ctx, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> resultClass, String commentID) {
        super(ctx, listener, resultClass);
        this.commentID = commentID;
    }

    @Override
    protected void addParam(List<AbNameValuePair> paramList) {
        // The key is "commentId" even though the field is spelled commentID. The value is sent as
        // given, null included.
        paramList.add(new AbNameValuePair("commentId",commentID));
    }

    @Override
    protected String getPath() {
        return ApiPaths.COMMENT_DEL_ITEM;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
