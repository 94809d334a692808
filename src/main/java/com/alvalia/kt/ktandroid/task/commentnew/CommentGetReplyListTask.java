/*
 * Requests one page of replies under a single comment. The constructor stores the page size,
 * cursor and comment id, and addParam sends all three unconditionally, with the size as a string.
 * The response parses into CommentGetReplyListResult, whose getLastValue gives the cursor to send
 * back for the following page.
 */
package com.alvalia.kt.ktandroid.task.commentnew;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 获取回复
 */

public class CommentGetReplyListTask extends SDHttpRequest<CommentGetReplyListResult> {
    private int pageSize;
    private String lastValue;
    private String commentId;

    public CommentGetReplyListTask(@Nullable Context ctx, @Nullable TaskListener<CommentGetReplyListResult> listener,
                                           Class<CommentGetReplyListResult> resultClass,
                                           int pageSize,
                                           String lastValue,
                                           String commentId) {
        super(ctx, listener, resultClass);
        this.pageSize = pageSize;
        this.lastValue = lastValue;
        this.commentId = commentId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> paramList) {
        // The key here is "pageSize", not the "currentPageSize" used by the comment list tasks;
        // e.g. a size of 10 is sent as "10".
        paramList.add(new AbNameValuePair("pageSize", pageSize+""));
        paramList.add(new AbNameValuePair("lastValue", lastValue));
        paramList.add(new AbNameValuePair("commentId", commentId));

    }

    @Override
    protected String getPath() {
        return ApiPaths.COMMENT_GET_REPLY_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
