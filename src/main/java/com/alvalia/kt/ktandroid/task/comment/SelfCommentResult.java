/*
 * Exposes the outcome of posting a comment or idea through getData().getInformation(). The outer
 * levels have getters only, and either level may be null when the response leaves it out.
 */
package com.alvalia.kt.ktandroid.task.comment;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 发表评论 / 想法的结果：新评论的 id 与获得积分的提示，位于 data.information
 */
public class SelfCommentResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public static class InformationBean {

            public long commentId;
            /**
             * 获得积分的提示，没有积分时为空
             */
            public String obtainPointsMessage;

            public long getCommentId() {
                return commentId;
            }
        }
    }
}
