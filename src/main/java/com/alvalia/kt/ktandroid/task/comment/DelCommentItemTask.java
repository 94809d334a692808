/*
 * Asks the server to delete one comment by id. The reply is parsed only as a plain HttpResult, so
 * callers learn success or failure but get no payload. The overridden hooks supply the parameter,
 * the path and the choice of a non-GET request.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class DelCommentItemTask extends SDHttpRequest<HttpResult> {
    private String commentID;

    public DelCommentItemTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> responseDataClass, String commentID) {
        super(context, listener, responseDataClass);
        this.commentID = commentID;
    }

    @Override
    protected void addParam(List<AbNameValuePair> param) {
        // The wire key is "commentId" with a lowercase d, whatever the field is called; the value
        // goes through without checks.
        param.add(new AbNameValuePair("commentId",commentID));
    }

    @Override
    protected String getPath() {
        return ApiPaths.DELETE_COMMENT;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
