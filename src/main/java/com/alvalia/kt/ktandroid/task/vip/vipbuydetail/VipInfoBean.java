/*
 * Holds one VIP status record behind plain getters and setters. It covers auto-renewal state and
 * next-renewal details, user status, VIP type, end time, days left and four boolean VIP kinds.
 * VipBuyDetailResult.transResult2Bean passes two of these objects into VipBuyDetailBean without
 * copying them. No method validates or derives values, so each field holds whatever was last set,
 * or its default.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail;

// vip的相关信息 包括个人VIP信息  和  共同VIP信息
public class VipInfoBean {
    // 自动续费状态   是已签约还是解约
    private boolean isAutoRenew;
    // 续费的下次日期
    private String renewDateStr;
    // 续费的类型
    private String renewPayType;
    // 自动续费的费用
    private int renewAmount;

    // 用户状态
    private int status;
    // 会员类型
    private int vipType;
    /*
    *  截止日期，非会员是空字符串
    */
    private String endTime = "";

    // 剩余天数
    private int leftDays;

    private boolean currentIsRenewal;

    public boolean isHasRenewMonth() {
        return hasRenewMonth;
    }

    public void setHasRenewMonth(boolean hasRenewMonth) {
        this.hasRenewMonth = hasRenewMonth;
    }

    private boolean hasRenewMonth;//是否已续费过一个月

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLeftDays() {
        return leftDays;
    }

    public void setLeftDays(int leftDays) {
        this.leftDays = leftDays;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Stores the argument as given, so passing null replaces the empty-string default that the
     * field starts with.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The four VIP-kind flags start false and are set independently. Nothing here keeps them
     * consistent with each other or with status.
     */
    private boolean isVip;
    private boolean isTrialVip;
    private boolean isAudioVip;
    private boolean isYearVip;

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isTrialVip() {
        return isTrialVip;
    }

    public void setTrialVip(boolean isTrialVip) {
        this.isTrialVip = isTrialVip;
    }

    public boolean isAudioVip() {
        return isAudioVip;
    }

    public boolean isYearVip() {
        return isYearVip;
    }

    public void setYearVip(boolean isYearVip) {
        this.isYearVip = isYearVip;
    }

    public void setAudioVip(boolean isAudioVip) {
        this.isAudioVip = isAudioVip;
    }

    /**
     * Returns renewDateStr, and this accessor and its setter drop the Str suffix from the field
     * name.
     */
    public String getRenewDate() {
        return renewDateStr;
    }

    public void setRenewDate(String renewDateStr) {
        this.renewDateStr = renewDateStr;
    }

    public String getRenewPayType() {
        return renewPayType;
    }

    public void setRenewPayType(String renewPayType) {
        this.renewPayType = renewPayType;
    }

    /**
     * A plain int with no unit or range check here.
     */
    public int getRenewAmount() {
        return renewAmount;
    }

    public void setRenewAmount(int renewAmount) {
        this.renewAmount = renewAmount;
    }

    public boolean isAutoRenew() {
        return isAutoRenew;
    }

    public void setAutoRenew(boolean isAutoRenew) {
        this.isAutoRenew = isAutoRenew;
    }


}
