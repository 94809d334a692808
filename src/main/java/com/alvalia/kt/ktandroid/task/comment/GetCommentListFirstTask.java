/*
 * Fetches the first page of a product's comment list, parsed as CommentFirstResult with elite and
 * ordinary comments and their totals. One constructor makes a plain request; the other can also
 * filter by a punch id. Paging values are fixed, not taken from callers.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetCommentListFirstTask extends SDHttpRequest<CommentFirstResult> {

    private String productId;
    private String type;
    private String punchId;
    private boolean isPunch;

    /**
     * Leaves isPunch false and punchId null, so addParam never sends a punchId for tasks built
     * this way.
     */
    public GetCommentListFirstTask(@Nullable Context context, @Nullable TaskListener<CommentFirstResult> listener, Class<CommentFirstResult> responseDataClass, String productId, String type) {
        super(context, listener, responseDataClass);
        this.productId = productId;
        this.type = type;
    }

    /**
     * Note the argument order: punchId comes before type here. Swapping two String arguments
     * compiles but sends the wrong values.
     */
    public GetCommentListFirstTask(@Nullable Context context, @Nullable TaskListener<CommentFirstResult> listener, Class<CommentFirstResult> responseDataClass, String productId, String punchId, String type, boolean isPunch) {
        super(context, listener, responseDataClass);
        this.productId = productId;
        this.type = type;
        this.punchId = punchId;
        this.isPunch = isPunch;
    }

    @Override
    protected void addParam(List<AbNameValuePair> param) {
        param.add(new AbNameValuePair("productId", productId));
        // Both paging values are always the string "0" for this first-page request; later pages
        // use GetCommentListOtherTask.
        param.add(new AbNameValuePair("pageNum", "0"));
        param.add(new AbNameValuePair("pageCount", "0"));
        param.add(new AbNameValuePair("type", type));
        // punchId is added only when isPunch is true. Passing a punchId with isPunch false sends
        // nothing for it.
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
