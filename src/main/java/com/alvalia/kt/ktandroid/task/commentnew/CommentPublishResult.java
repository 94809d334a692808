/*
 * Carries the publish response: the new comment's id and the points earned with their message. It
 * has no null-safe getters, so callers must check data and information themselves.
 */
package com.alvalia.kt.ktandroid.task.commentnew;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class CommentPublishResult extends HttpResult {
    public DataBean data;

    public static class DataBean {
        public InforBean information;
    }

    public static class InforBean {
        public long newCommentId;
        public int obtainPoints;
        public String obtainPointsMessage;
    }
}
