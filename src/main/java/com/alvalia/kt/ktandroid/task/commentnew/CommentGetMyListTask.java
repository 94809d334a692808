/*
 * Requests one page of the current user's own comments on a product. It has the same fields,
 * constructor and parameters as the all-comments task and only uses the COMMENT_GET_MY_LIST path.
 * It shares CommentGetAllListResult, so its count, list and cursor getters behave the same way,
 * with the same null defaults.
 */
package com.alvalia.kt.ktandroid.task.commentnew;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 获取我的评论
 */

public class CommentGetMyListTask extends SDHttpRequest<CommentGetAllListResult> {
    private int currentPageSize;
    private String lastValue;
    private String productId;
    private String punchId;
    private int type;//排序方式

    public CommentGetMyListTask(@Nullable Context ctx, @Nullable TaskListener<CommentGetAllListResult> listener,
                                           Class<CommentGetAllListResult> resultClass,
                                           int currentPageSize,
                                           String lastValue,
                                           String productId,
                                           String punchId,
                                           int type) {
        super(ctx, listener, resultClass);
        this.currentPageSize = currentPageSize;
        this.lastValue = lastValue;
        this.productId = productId;
        this.punchId = punchId;
        this.type = type;
    }

    @Override
    protected void addParam(List<AbNameValuePair> paramList) {
        // Sent as decimal strings, e.g. size 20 becomes "20", and lastValue always goes out, null
        // included.
        paramList.add(new AbNameValuePair("currentPageSize", currentPageSize+""));
        paramList.add(new AbNameValuePair("lastValue", lastValue));
        paramList.add(new AbNameValuePair("productId", productId));
        // punchId is added only when it is non-empty, so null and "" both drop the key.
        if (!TextUtils.isEmpty(punchId)) {
            paramList.add(new AbNameValuePair("punchId", punchId));
        }
        paramList.add(new AbNameValuePair("type", type+""));

    }

    @Override
    protected String getPath() {
        return ApiPaths.COMMENT_GET_MY_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
