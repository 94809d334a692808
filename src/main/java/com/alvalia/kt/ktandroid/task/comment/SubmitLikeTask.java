/*
 * Builds a like request for one comment. The constructor stores the comment id and like type,
 * addParam sends both under the keys "commentId" and "likeType", getPath returns the SUBMIT_LIKE
 * path, and isGetMethod returns false for every instance.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;

import java.util.List;

/**
 * Description:提交点赞操作
 */

public class SubmitLikeTask extends SDHttpRequest<LikeActionResult> {

    private String commentId;
    private String likeType;

    public SubmitLikeTask(@Nullable Context ctx, @Nullable TaskListener<LikeActionResult> listener, Class<LikeActionResult> resultClass,
                          String commentId,
                          String likeType) {
        super(ctx, listener, resultClass);
        this.commentId = commentId;
        this.likeType = likeType;
    }

    @Override
    protected void addParam(List<AbNameValuePair> paramList) {
        // Both pairs are added unconditionally, so a null id or type is passed through as given
        // rather than skipped.
        paramList.add(new AbNameValuePair("commentId",commentId));
        paramList.add(new AbNameValuePair("likeType",likeType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.SUBMIT_LIKE;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
