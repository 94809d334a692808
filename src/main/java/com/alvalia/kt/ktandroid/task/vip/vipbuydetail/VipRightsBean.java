/*
 * Plain data holder for VIP rights that serves both as a group and as an item. A group carries a
 * title, a clickTitle and a nested list of the same type. Each entry in that list fills the
 * single-right fields, such as name, subhead, image URL, type, sort and status. There are only
 * getters and setters, so every value comes from whoever fills the object, and nothing links the
 * two roles.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail;

import java.util.List;

public class VipRightsBean {
    private String clickTitle;
    private String title;
    /**
     * Children are of this same class, so the structure can nest; the list stays null until
     * setVipRights is called.
     */
    private List<VipRightsBean> vipRights;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClickTitle() {
        return clickTitle;
    }

    public void setClickTitle(String clickTitle) {
        this.clickTitle = clickTitle;
    }

    public List<VipRightsBean> getVipRights() {
        return vipRights;
    }

    public void setVipRights(List<VipRightsBean> vipRights) {
        this.vipRights = vipRights;
    }

    /**
     * The fields from here down describe one right; the int and long ones read 0 until set, so a 0
     * cannot be told apart from a missing value.
     */
    private int id;

    private String rightsName;
    private String rightsSubhead;

    private int rightsCoverResourceId;
    private String imgUrl;
    private int vipType;
    private int sort;
    /**
     * Held as a long, unlike the int id above.
     */
    private long mediaHtmlId;
    private int rightsStatus;
    private int isDeleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRightsName() {
        return rightsName;
    }

    public void setRightsName(String rightsName) {
        this.rightsName = rightsName;
    }

    public String getRightsSubhead() {
        return rightsSubhead;
    }

    public void setRightsSubhead(String rightsSubhead) {
        this.rightsSubhead = rightsSubhead;
    }

    public int getRightsCoverResourceId() {
        return rightsCoverResourceId;
    }

    public void setRightsCoverResourceId(int rightsCoverResourceId) {
        this.rightsCoverResourceId = rightsCoverResourceId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getMediaHtmlId() {
        return mediaHtmlId;
    }

    public void setMediaHtmlId(long mediaHtmlId) {
        this.mediaHtmlId = mediaHtmlId;
    }

    public int getRightsStatus() {
        return rightsStatus;
    }

    public void setRightsStatus(int rightsStatus) {
        this.rightsStatus = rightsStatus;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
