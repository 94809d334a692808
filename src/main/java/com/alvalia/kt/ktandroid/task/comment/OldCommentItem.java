/*
 * The single comment record used across the comment lists, whether filled by JSON parsing or by
 * the CommentUtils converters. Besides the author's own data, it holds the replied-to user's data
 * in parallel reply fields. All fields are public and readable through getters; only likeCount and
 * isLike have setters. A copy constructor duplicates a record for independent edits.
 */
package com.alvalia.kt.ktandroid.task.comment;

import com.google.gson.annotations.SerializedName;

public class OldCommentItem {

    /**
     * Ids are longs; both stay 0 when a source lacks them, as in the elite conversion, which does
     * set them.
     */
    public long replyCommentId;
    public long articleCommentId;
    public long userId;
    public int vipStatus;
    public boolean vip;
    /**
     * Not set by either CommentUtils converter, so it is false unless parsing or the copy
     * constructor fills it.
     */
    public boolean audioVip;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 内容
     */
    public String content;
    /**
     * 赞数
     */
    public String likeCount;
    /**
     * 日期
     */
    @SerializedName("time")
    public String timeX;
    /**
     * 是否点赞
     */
    public boolean isLike;
    /**
     * 回复用户姓名
     */
    public String replyUserName;
    /**
     * 回复内容
     */
    public String replyContent;
    /**
     * 回复用户头像
     */
    public String replyUserIcon;
    // 是否为待审核
    public boolean isUnReal;
    /**
     * 用户类型
     */
    public int userType;
    /**
     * 回复用户是否是vip字段
     */
    public boolean replyVip;
    /**
     * 回复用户是否是高级版列表单字段
     */
    public boolean replyAudioVip;
    /**
     * 是否是助教
     */
    public boolean teachingAssistant;
    /**
     * 回复用户是否是助教
     */
    public boolean replyTeachingAssistant;

    /**
     * 是否精华
     */
    public int isElite;

    /**
     * 回复用户的 VIP 状态
     */
    public int replyVipStatus;
    /**
     * Copied by commentItemSwitch but not by commentNiceItemSwitch, so it is 0 for converted elite
     * comments.
     */
    public long replyUserId;

    @Override
    public String toString() {
        // Lists only some fields; vip, audioVip, isUnReal, userType, replyVip, replyAudioVip, the
        // assistant flags and isElite do not appear.
        return "OldCommentItem{" +
                "replyCommentId=" + replyCommentId +
                ", articleCommentId=" + articleCommentId +
                ", userId=" + userId +
                ", vipStatus=" + vipStatus +
                ", avatar='" + avatar + '\'' +
                ", userName='" + userName + '\'' +
                ", content='" + content + '\'' +
                ", likeCount='" + likeCount + '\'' +
                ", timeX='" + timeX + '\'' +
                ", isLike=" + isLike +
                ", replyUserName='" + replyUserName + '\'' +
                ", replyContent='" + replyContent + '\'' +
                ", replyUserIcon='" + replyUserIcon + '\'' +
                ", replyVipStatus=" + replyVipStatus +
                ", replyUserId=" + replyUserId +
                '}';
    }

    public long getReplyCommentId() {
        return replyCommentId;
    }

    public long getArticleCommentId() {
        return articleCommentId;
    }

    public long getUserId() {
        return userId;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isAudioVip() {
        return audioVip;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    /**
     * This setter and setIsLike are the only two. Other fields are still writable directly because
     * they are public.
     */
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getTimeX() {
        return timeX;
    }

    /**
     * Pair this with setLikeCount when toggling a like, so the flag and the count stay in step.
     */
    public void setIsLike(boolean like) {
        isLike = like;
    }

    public boolean isLike() {
        return isLike;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyUserIcon() {
        return replyUserIcon;
    }

    public boolean isReplyVip() {
        return replyVip;
    }

    public boolean isReplyAudioVip() {
        return replyAudioVip;
    }

    public long getReplyUserId() {
        return replyUserId;
    }

    public int getReplyVipStatus() {
        return replyVipStatus;
    }

    public boolean isTeachingAssistant() {
        return teachingAssistant;
    }

    public boolean isReplyTeachingAssistant() {
        return replyTeachingAssistant;
    }


    public int getIsElite() {
        return isElite;
    }

    /**
     * Leaves every field at its default (null, 0 or false) for the converters or parsing to fill
     * in.
     */
    public OldCommentItem() {

    }

    /**
     * Copies every field except isUnReal, which starts false in the copy. String references are
     * shared, which is harmless because Strings are immutable, so changing the copy's fields does
     * not touch the source. A null argument throws NullPointerException on the first read.
     */
    public OldCommentItem(OldCommentItem item) {
        replyCommentId = item.replyCommentId;
        articleCommentId = item.articleCommentId;
        userId = item.userId;
        vipStatus = item.vipStatus;
        vip = item.vip;
        audioVip = item.audioVip;
        avatar = item.avatar;
        userName = item.userName;
        content = item.content;
        likeCount = item.likeCount;
        timeX = item.timeX;
        isLike = item.isLike;
        replyUserName = item.replyUserName;
        replyContent = item.replyContent;
        replyUserIcon = item.replyUserIcon;
        replyUserId = item.replyUserId;
        replyVipStatus = item.replyVipStatus;
        replyVip = item.replyVip;
        replyAudioVip = item.replyAudioVip;
        teachingAssistant = item.teachingAssistant;
        replyTeachingAssistant = item.replyTeachingAssistant;
        isElite = item.isElite;
        userType = item.userType;
    }

}
