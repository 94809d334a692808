/*
 * Plain holder for one user in user search results: id, nickname, avatar, signature, user number,
 * fan count, follow flag, type and two VIP fields. It has only getters and setters with no checks,
 * so any value passed in is stored as is.
 */
package com.alvalia.kt.ktandroid.task.search.bean;

/**
 * 用户搜索结果中的一个用户，由 SearchUserResult 转换得到
 */
public class SafeSearchUser {

    /**
     * uid and groupId are strings, so compare them with equals rather than ==.
     */
    private String uid;
    private String nickName;
    private String avatar;
    private String signature;
    private String groupId;//用户编号
    /**
     * An int, so any formatting for display is left to the caller.
     */
    private int fansNumber;
    private boolean isFocus;//是否已关注
    private int type;
    private boolean vip;
    private int vipStatus;//3 为听书会员

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(int fansNumber) {
        this.fansNumber = fansNumber;
    }

    public boolean getIsFocus() {
        return isFocus;
    }

    /**
     * Changes only the flag; fansNumber is not adjusted alongside it.
     */
    public void setIsFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * vip and vipStatus are set independently, and nothing here keeps them in step, so a user can
     * have vip false and vipStatus 3.
     */
    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }
}
