/*
 * Carries one featured package as plain fields that setters fill and getters read back, with no
 * check or conversion between the two.
 */
package com.alvalia.kt.ktandroid.task.featuredpackagelist;

/**
 * 精选套餐，由 FeaturedPackagedListResult.convert 生成
 */
public class SafeFeaturedPackage {

    /**
     * A package whose id is never set reads 0, the long default.
     */
    private long id;
    private String title;
    private String imgUrl;
    private int saleCount;
    /**
     * An int count of fen, so 1999 means 19.99; divide by 100 only when showing it.
     */
    private int savePrice;//节省金额（分）
    /**
     * Kept as text rather than a number, so no countdown arithmetic happens on this object.
     */
    private String leaveTime;//剩余时间

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public int getSavePrice() {
        return savePrice;
    }

    public void setSavePrice(int savePrice) {
        this.savePrice = savePrice;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }
}
