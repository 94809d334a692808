/*
 * Submits a comment on a product to ApiPaths.SUBMIT_COMMENT as a non-GET request, sending
 * productId, the comment text and parCommentId. The reply is typed as SelfCommentResult. Building
 * the task also records a trace entry through TraceRecorder. That entry is written whenever an
 * instance is created, whether or not the request is later sent or succeeds.
 */
package com.alvalia.kt.ktandroid.task.comment;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import java.util.List;

public class SubmitCommentTask extends SDHttpRequest<SelfCommentResult> {

    private String productId;
    private String comment;
    private String parCommentId;


    public SubmitCommentTask(@Nullable Context context, @Nullable TaskListener<SelfCommentResult> taskListener, Class<SelfCommentResult> c, String productId, String comment, String parCommentId) {
        super(context, taskListener, c);
        this.productId = productId;
        this.comment = comment;
        this.parCommentId = parCommentId;
        //记录评论产品的行为
        TraceRecorder.getInstance(BaseApplication.instance).record(String.valueOf(UserInfoUtil.getUserId()), "article", productId);
    }

    @Override
    protected void addParam(List<AbNameValuePair> mParams) {
        mParams.add(new AbNameValuePair("productId", productId));
        mParams.add(new AbNameValuePair("comment", comment));
        mParams.add(new AbNameValuePair("parCommentId", parCommentId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.SUBMIT_COMMENT;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
