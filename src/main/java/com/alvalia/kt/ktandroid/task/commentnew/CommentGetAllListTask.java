/*
 * Requests one page of all comments on a product, in the order chosen by the sort type. The
 * constructor only stores the paging and filter values. addParam turns the two ints into strings,
 * always sends the size, cursor, product id and type, and sends punchId only when it is non-empty.
 * The response parses into CommentGetAllListResult, whose getLastValue returns a cursor under the
 * same name as the lastValue sent here.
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
 * 获取全部评论
 */

public class CommentGetAllListTask extends SDHttpRequest<CommentGetAllListResult> {
    private int currentPageSize;
    private String lastValue;
    private String productId;
    private String punchId;
    private int type;//排序方式

    public CommentGetAllListTask(@Nullable Context ctx, @Nullable TaskListener<CommentGetAllListResult> listener,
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
        // Int fields are sent as decimal strings: a page size of 20 becomes "20", and a type of 1
        // becomes "1".
        paramList.add(new AbNameValuePair("currentPageSize", currentPageSize+""));
        // lastValue is always added, so a null or empty cursor on the first page is passed through
        // rather than omitted.
        paramList.add(new AbNameValuePair("lastValue", lastValue));
        paramList.add(new AbNameValuePair("productId", productId));
        // punchId is optional: null or "" leaves the key out, and any other value is sent as is.
        if (!TextUtils.isEmpty(punchId)) {
            paramList.add(new AbNameValuePair("punchId", punchId));
        }
        paramList.add(new AbNameValuePair("type", type+""));

    }

    @Override
    protected String getPath() {
        return ApiPaths.COMMENT_GET_ALL_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
