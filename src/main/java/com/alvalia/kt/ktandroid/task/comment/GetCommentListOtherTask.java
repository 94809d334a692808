/*
 * Fetches a later page of a product's comment list, with the page number and page size given by
 * the caller as strings, and parses it as CommentOtherResult, a bare list. Like
 * GetCommentListFirstTask, it hits the same path and can add a punch id filter.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetCommentListOtherTask extends SDHttpRequest<CommentOtherResult> {
    private String productId;
    private String pageNum;
    private String pageCount;
    private String type;
    private String punchId;
    private boolean isPunch;

    /**
     * Leaves isPunch false, so no punchId is ever sent for tasks built with this constructor.
     */
    public GetCommentListOtherTask(@Nullable Context context, @Nullable TaskListener<CommentOtherResult> listener, Class<CommentOtherResult> responseDataClass, String productId, String pageNum, String pageCount, String type) {
        super(context, listener, responseDataClass);
        this.productId = productId;
        this.pageNum = pageNum;
        this.pageCount = pageCount;
        this.type = type;
    }

    /**
     * Argument order is productId, punchId, pageNum, pageCount, type; all are Strings, so a
     * misordered call compiles and sends swapped values.
     */
    public GetCommentListOtherTask(@Nullable Context context, @Nullable TaskListener<CommentOtherResult> listener, Class<CommentOtherResult> responseDataClass, String productId, String punchId, String pageNum, String pageCount, String type, boolean isPunch) {
        super(context, listener, responseDataClass);
        this.productId = productId;
        this.pageNum = pageNum;
        this.pageCount = pageCount;
        this.type = type;
        this.punchId = punchId;
        this.isPunch = isPunch;
    }

    @Override
    protected void addParam(List<AbNameValuePair> param) {
        param.add(new AbNameValuePair("productId", productId));
        // Page values go out exactly as given, with no parsing or range check on the client side.
        param.add(new AbNameValuePair("pageNum", pageNum));
        param.add(new AbNameValuePair("pageCount", pageCount));
        param.add(new AbNameValuePair("type", type));
        // Sent only when isPunch is true, and then even if punchId is null.
        if(isPunch)
            param.add(new AbNameValuePair("punchId", punchId));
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
