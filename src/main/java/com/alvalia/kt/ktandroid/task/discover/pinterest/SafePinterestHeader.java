/*
 * A plain bean for one related user in search results, with a getter and a setter for every field.
 * No field is derived from another, so values such as isFocus and fansNumber must each be updated
 * separately when the follow state changes.
 */
package com.alvalia.kt.ktandroid.task.discover.pinterest;

/**
 * 搜索结果中的相关用户，由 PinterestSearchResult.getSafeUserList 生成
 */
public class SafePinterestHeader {

    private String uid;
    private String nickName;
    private String avatar;
    private String signature;
    private String groupId;//用户编号
    private long fansNumber;
    private boolean isFocus;//是否已关注
    /**
     * type is stored as given, and no type values are mapped here.
     */
    private int type;
    /**
     * vip is a flag and vipStatus is a code of which only 3 is named. The two are separate fields,
     * and nothing keeps them consistent.
     */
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

    public long getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(long fansNumber) {
        this.fansNumber = fansNumber;
    }

    public boolean getIsFocus() {
        return isFocus;
    }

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
