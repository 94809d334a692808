/*
 * Holds one user row as mutable fields. setAttention changes the follow flag in place, so the row
 * can show a follow or unfollow without a new object.
 */
package com.alvalia.kt.ktandroid.task.followandfans;

/**
 * 关注 / 粉丝列表中的一个用户，由 FansListResult、FollowListResult 转换得到
 */
public class SafeFollowFansUser {

    /**
     * A String, not a number, so compare ids with equals rather than ==.
     */
    private String userId;
    private String nickName;
    private String avatar;
    /**
     * Defaults to false, so a user whose flag is never set reads as not followed.
     */
    private boolean attention;//是否已关注

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
