/*
 * A plain data holder for one checkout coupon. price and requirePrice are both in cents, so a
 * requirePrice of 10000 means a threshold of 100.00.
 */
package com.alvalia.kt.ktandroid.task.coupon;

/**
 * 结算台返回的一张可用优惠券，金额单位为分
 */
public class Coupons {
    public String couponDetailId;
    public String title;
    /**
     * 面值
     */
    public int price;
    /**
     * 满多少可用，0 表示不限
     */
    public int requirePrice;
    public String openTime;
    public String endTime;
    /**
     * 1 通用券，2 商品券
     */
    public int type;
    /**
     * 0 满额可用，1 无门槛
     */
    public int useConditionType;
}
