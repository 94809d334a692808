/*
 * Holds a gift pack's status, which starts as NONE, and two popup image URLs. getImageUrl picks
 * between the URLs by status.
 */
package com.alvalia.kt.ktandroid.aui.welfare;

/**
 * 新/老用户礼包开关：礼包状态和首页弹窗图片
 */
public class WelfareModel {

    public enum WelfareStatus {
        NEW_WELFARE,  //新用户礼包
        OLD_WELFARE,  //老用户回馈礼包
        HAD_RECEIVE,  //已领取
        NONE          //没有礼包
    }

    private WelfareStatus status = WelfareStatus.NONE;
    private String newUserPopupUrl;
    private String oldUserPopupUrl;

    public WelfareStatus getStatus() {
        return status;
    }

    public void setStatus(WelfareStatus status) {
        this.status = status;
    }

    public void setNewUserPopupUrl(String newUserPopupUrl) {
        this.newUserPopupUrl = newUserPopupUrl;
    }

    public void setOldUserPopupUrl(String oldUserPopupUrl) {
        this.oldUserPopupUrl = oldUserPopupUrl;
    }

    /**
     * 弹窗图片：老用户礼包用老用户图片，其余用新用户图片
     */
    public String getImageUrl() {
        // Example: OLD_WELFARE gives the old-user URL. NEW_WELFARE, HAD_RECEIVE, NONE and a null
        // status all give the new-user URL, which is null if it was never set.
        return status == WelfareStatus.OLD_WELFARE ? oldUserPopupUrl : newUserPopupUrl;
    }
}
