/*
 * Client-side model of six push notification switches, with one getter and one setter per switch.
 * Every switch starts as true, so a freshly built instance means all pushes are on.
 * RequestPushResult.transResult2Bean returns such an instance untouched when data or information
 * is null.
 */
package com.alvalia.kt.ktandroid.task.pushsetting;

public class PushSettingInfo {

    private boolean purchasePush = true;
    private boolean tenDayPush = true;
    private boolean commentPush = true;
    private boolean attentionPush = true;
    private boolean couponPush = true;
    /**
     * This switch is filled from the server field readingPartyPush in RequestPushResult, not from
     * a field of the same name.
     */
    private boolean readGroupPush = true;

    public boolean isReadGroupPush() {
        return readGroupPush;
    }

    public void setReadGroupPush(boolean readGroupPush) {
        this.readGroupPush = readGroupPush;
    }

    public boolean isPurchasePush() {
        return purchasePush;
    }

    public void setPurchasePush(boolean purchasePush) {
        this.purchasePush = purchasePush;
    }

    public boolean isTenDayPush() {
        return tenDayPush;
    }

    public void setTenDayPush(boolean tenDayPush) {
        this.tenDayPush = tenDayPush;
    }

    public boolean isCommentPush() {
        return commentPush;
    }

    public void setCommentPush(boolean commentPush) {
        this.commentPush = commentPush;
    }

    public boolean isAttentionPush() {
        return attentionPush;
    }

    public void setAttentionPush(boolean attentionPush) {
        this.attentionPush = attentionPush;
    }

    public boolean isCouponPush() {
        return couponPush;
    }

    public void setCouponPush(boolean couponPush) {
        this.couponPush = couponPush;
    }
}
