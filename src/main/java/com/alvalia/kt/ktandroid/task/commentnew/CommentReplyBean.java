/*
 * Holds one reply to a comment as public fields that callers read and write directly, with nothing
 * checked or derived. The copy constructor makes an independent duplicate of an existing reply,
 * and toString renders the fields as one line of text.
 */
package com.alvalia.kt.ktandroid.task.commentnew;

public class CommentReplyBean {

    public long addTime;
    public String addTimeStr;
    public boolean audioVipFlag;
    public String commentDesc;
    public long id;
    public boolean isLike;
    public long likeCount;
    public long replyUserId;
    public String replyUserNickName;
    public long userId;
    public String userNickName;
    public int userType;
    public boolean vipFlag;
    public boolean isUnReal;

    /**
     * Leaves every field at its Java default (0, false or null), so callers fill it in field by
     * field.
     */
    public CommentReplyBean() {

    }

    /**
     * Copies all fourteen fields, so later changes to one object do not show in the other; strings
     * are shared, which is harmless since String is immutable. A null argument throws
     * NullPointerException, and a newly added field must be copied here too or copies keep its
     * default.
     */
    public CommentReplyBean(CommentReplyBean commentReplyBean) {
        this.addTime = commentReplyBean.addTime;
        this.addTimeStr = commentReplyBean.addTimeStr;
        this.audioVipFlag = commentReplyBean.audioVipFlag;
        this.commentDesc = commentReplyBean.commentDesc;
        this.id = commentReplyBean.id;
        this.isLike = commentReplyBean.isLike;
        this.likeCount = commentReplyBean.likeCount;
        this.replyUserId = commentReplyBean.replyUserId;
        this.replyUserNickName = commentReplyBean.replyUserNickName;
        this.userId = commentReplyBean.userId;
        this.userNickName = commentReplyBean.userNickName;
        this.userType = commentReplyBean.userType;
        this.vipFlag = commentReplyBean.vipFlag;
        this.isUnReal = commentReplyBean.isUnReal;
    }

    @Override
    public java.lang.String toString() {
        // Produces text such as CommentReplyBean{addTime=0, audioVipFlag=false, commentDesc=null,
        // ...}, where null strings print as null.
        java.lang.StringBuilder builder = new java.lang.StringBuilder();
        builder.append("CommentReplyBean{");
        builder.append("addTime=").append(addTime);
        builder.append(", audioVipFlag=").append(audioVipFlag);
        builder.append(", commentDesc=").append(commentDesc);
        builder.append(", id=").append(id);
        builder.append(", isLike=").append(isLike);
        builder.append(", likeCount=").append(likeCount);
        builder.append(", replyUserId=").append(replyUserId);
        builder.append(", replyUserNickName=").append(replyUserNickName);
        builder.append(", userId=").append(userId);
        builder.append(", userNickName=").append(userNickName);
        builder.append(", userType=").append(userType);
        builder.append(", vipFlag=").append(vipFlag);
        builder.append(", isUnReal=").append(isUnReal);
        builder.append('}');
        return builder.toString();
    }
}
