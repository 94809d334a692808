/*
 * Extends WelfareModel with the recipient's nickname and the courses and coupons in the pack. Its
 * type is not a separate field: getWelfareType returns the inherited status, so setStatus also
 * changes the type. Both lists are kept as passed in and stay null until set.
 */
package com.alvalia.kt.ktandroid.aui.welfare;

import com.alvalia.kt.ktandroid.model.coupon.CouponItem;

import java.util.List;

/**
 * 已领取的礼包：用户昵称、礼包类型、赠送的课程和优惠券
 */
public class WelfareGiftModel extends WelfareModel {

    private String nickName;
    private List<WelfareProduct> productList;
    private List<CouponItem> couponList;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 礼包类型，即礼包状态
     */
    public WelfareStatus getWelfareType() {
        return getStatus();
    }

    /**
     * 礼包里的课程
     */
    public List<WelfareProduct> getCourseList() {
        // Reads the list stored by setProductList; the getter and setter have different names.
        return productList;
    }

    public void setProductList(List<WelfareProduct> productList) {
        this.productList = productList;
    }

    public List<CouponItem> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponItem> couponList) {
        this.couponList = couponList;
    }
}
