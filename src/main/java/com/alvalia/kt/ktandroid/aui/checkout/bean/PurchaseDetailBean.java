/*
 * Holds the purchase detail row's product fields and the chosen coupon. Several fields, such as
 * orgPrice, activityId and productId, have only setters here. The coupon has two getter/setter
 * pairs over one field, so setCoupon and setCouponItem overwrite each other. RechargeShowHolder
 * reads getPrice and getCoupon to work out the amount due.
 */
package com.alvalia.kt.ktandroid.aui.checkout.bean;

import com.alvalia.kt.ktandroid.model.coupon.CouponItem;

/**
 * 结算台购买详情：商品信息与所选优惠券，价格单位为分
 */
public class PurchaseDetailBean {

    /**
     * In cents. RechargeShowHolder subtracts the coupon's getCouponPrice from it and floors the
     * result at 0.
     */
    private int price;
    private int orgPrice;
    private String imageInDetail;
    private int activityId;
    /**
     * Shared by both coupon getter/setter pairs. When it is null, RechargeShowHolder deducts
     * nothing from the price.
     */
    private CouponItem coupon;
    private boolean hasCoupons;
    private int durationType;
    private String desc;
    private int lessonStatus;
    private int productId;
    private String productName;
    private int productType;
    private String title;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setOrgPrice(int orgPrice) {
        this.orgPrice = orgPrice;
    }

    /**
     * 封面
     */
    public String getCoverUrl() {
        return imageInDetail;
    }

    public void setImageInDetail(String imageInDetail) {
        this.imageInDetail = imageInDetail;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public CouponItem getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponItem coupon) {
        this.coupon = coupon;
    }

    public CouponItem getCouponItem() {
        return coupon;
    }

    public void setCouponItem(CouponItem coupon) {
        this.coupon = coupon;
    }

    /**
     * 有可用优惠券
     */
    public void setHasCoupons() {
        // Takes no argument and can only switch the flag on; nothing in this class sets it back to
        // false.
        this.hasCoupons = true;
    }

    public void setDurationType(int durationType) {
        this.durationType = durationType;
    }

    /**
     * 描述
     */
    public String getDescription() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLessonStatus(int lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
