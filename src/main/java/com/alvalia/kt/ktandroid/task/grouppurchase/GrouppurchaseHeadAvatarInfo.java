/*
 * Holds one avatar slot on the group-purchase page: an image URL plus the flags isleadr and
 * isEmpt, with plain getters and setters and no logic of its own.
 */
package com.alvalia.kt.ktandroid.task.grouppurchase;

/**
 * 页面头像展示信息
 */

public class GrouppurchaseHeadAvatarInfo {
    private boolean isleadr;
    private String  imgUrl;

    public boolean isEmpt() {
        return isEmpt;
    }

    public void setEmpt(boolean empt) {
        isEmpt = empt;
    }

    private boolean isEmpt;
    public boolean isIsleadr() {
        return isleadr;
    }

    public void setIsleadr(boolean isleadr) {
        this.isleadr = isleadr;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
