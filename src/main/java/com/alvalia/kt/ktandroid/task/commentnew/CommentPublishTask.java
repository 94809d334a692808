/*
 * Publishes a comment on a product and logs a comment event. The constructor stores all fields,
 * then calls eventTrace, which maps comment types "1" to "7" to labels and reports them with the
 * uid, product id and page id. addParam sends six fields unconditionally, with commentPattern
 * converted to a string, and adds sourceId only when non-empty. pageId is used only for the event
 * and is never sent. The response parses into CommentPublishResult.
 */
package com.alvalia.kt.ktandroid.task.commentnew;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import java.util.List;

/**
 * 发表-回复-评论
 */

public class CommentPublishTask  extends SDHttpRequest<CommentPublishResult>{

    private String comment;
    private int commentPattern;
    private String commentType;
    private String parentCommentId;
    private String parentReplyId;
    private String productId;
    private String sourceId;
    private String pageId;

    public CommentPublishTask(@Nullable Context ctx, @Nullable TaskListener<CommentPublishResult> listener,
                              Class<CommentPublishResult> resultClass,String comment,
                              int commentPattern,
                              String commentType,
                              String parentCommentId,
                              String parentReplyId,
                              String productId,
                              String sourceId,
                              String pageId) {
        super(ctx, listener, resultClass);
        this.comment = comment;
        this.commentPattern = commentPattern;
        this.commentType = commentType;
        this.parentCommentId = parentCommentId;
        this.parentReplyId = parentReplyId;
        this.productId = productId;
        this.sourceId = sourceId;
        this.pageId = pageId;
        // This call must stay after the assignments, because eventTrace reads productId and pageId
        // from the fields, which would still be null if it ran earlier. The event is reported when
        // the task is built, whatever the later response.
        eventTrace(commentType);
    }

    private void eventTrace(String cmmentType) {
        // A null or empty type returns early, which also keeps the switch below from throwing
        // NullPointerException on null.
        if(TextUtils.isEmpty(cmmentType)){
            return;
        }
        // A value outside "1" to "7" matches no case, so nothing is reported.
        switch (cmmentType) {
            case "1":
                EventReporter.getInstance(BaseApplication.mAppContext).saveCommentEvent(String.valueOf(UserInfoUtil.getUid()),
                        "article", productId, pageId);
                break;
            case "2":
                EventReporter.getInstance(BaseApplication.mAppContext).saveCommentEvent(String.valueOf(UserInfoUtil.getUid()),
                        "lesson", productId, pageId);
                break;
            case "3":
                EventReporter.getInstance(BaseApplication.mAppContext).saveCommentEvent(String.valueOf(UserInfoUtil.getUid()),
                        "chip", productId, pageId);
                break;
            case "4":
                EventReporter.getInstance(BaseApplication.mAppContext).saveCommentEvent(String.valueOf(UserInfoUtil.getUid()),
                        "audiobook", productId, pageId);
                break;
            case "5":
                EventReporter.getInstance(BaseApplication.mAppContext).saveCommentEvent(String.valueOf(UserInfoUtil.getUid()),
                        "signature", productId, pageId);
                break;
            case "6":
                EventReporter.getInstance(BaseApplication.mAppContext).saveCommentEvent(String.valueOf(UserInfoUtil.getUid()),
                        "ten", productId, pageId);
                break;
            case "7":
                EventReporter.getInstance(BaseApplication.mAppContext).saveCommentEvent(String.valueOf(UserInfoUtil.getUid()),
                        "compose", productId, pageId);
                break;
        }
    }

    @Override
    protected void addParam(List<AbNameValuePair> paramList) {
        paramList.add(new AbNameValuePair("comment",comment));
        // Converted by string concatenation, e.g. a pattern of 1 is sent as "1".
        paramList.add(new AbNameValuePair("commentPattern",""+commentPattern));
        paramList.add(new AbNameValuePair("commentType",commentType));
        // Both parent ids are sent unconditionally, null included.
        paramList.add(new AbNameValuePair("parentCommentId",parentCommentId));
        paramList.add(new AbNameValuePair("parentReplyId",parentReplyId));
        paramList.add(new AbNameValuePair("productId",productId));
        // Here sourceId arrives through the constructor rather than a setter, and it is still sent
        // only when non-empty.
        if (!TextUtils.isEmpty(sourceId)) {
            paramList.add(new AbNameValuePair("sourceId", sourceId));
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.COMMENT_PUBLISH;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
