/*
 * Sends a new comment on a product and records a comment event. The constructor stores the fields.
 * For comment types "1" to "7" it reports the event at once with the current uid, a type label,
 * the product id and the page id, so the event is logged when the task is built, not when a
 * response arrives. addParam then sends four fixed fields, plus sourceId when one was set through
 * setSourceId. getPath and isGetMethod pick the SUBMIT_NEW_COMMENT path and a false GET flag.
 */
package com.alvalia.kt.ktandroid.task.comment;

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
 * Description:发表新评论
 */

public class SubmitNewCommentTask extends SDHttpRequest<SelfCommentResult> {
    private String productId; //产品id
    private String comment; //评论内容
    private String parCommentId; //父级评论ID
    private String commentType;//产品类型：文章=1、听课=2、听刊=3、有声书=4、耕耘=5、耳朵=6、圈子=7
    private String sourceId;//评论来源
    /**
     * Used only for the event report; it is never added to the request parameters.
     */
    private String pageId;//页面来源

    public SubmitNewCommentTask(@Nullable Context context, @Nullable TaskListener<SelfCommentResult> listener, Class<SelfCommentResult> resultClass,
                                String productId,
                                String comment,
                                String parCommentId,
                                String commentType,
                                String pageId) {
        super(context, listener, resultClass);
        this.productId = productId;
        this.comment = comment;
        this.parCommentId = parCommentId;
        this.commentType = commentType;
        this.pageId = pageId;
        // commentType must not be null, because a switch on a null String throws
        // NullPointerException. Any value outside "1" to "7" matches no case and reports no event.
        switch (commentType) {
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
        paramList.add(new AbNameValuePair("productId", productId));
        paramList.add(new AbNameValuePair("comment", comment));
        paramList.add(new AbNameValuePair("parCommentId", parCommentId));
        paramList.add(new AbNameValuePair("commentType", commentType));
        // sourceId is sent only when it is neither null nor empty, so the key is left out entirely
        // unless setSourceId supplied a real value.
        if (!TextUtils.isEmpty(sourceId)) {
            paramList.add(new AbNameValuePair("sourceId", sourceId));
        }
    }


    /**
     * The constructor leaves sourceId null, so this must run before the request builds its
     * parameters or the value is not sent.
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    protected String getPath() {
        return ApiPaths.SUBMIT_NEW_COMMENT;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
