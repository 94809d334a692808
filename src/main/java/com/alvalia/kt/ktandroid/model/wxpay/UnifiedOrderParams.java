/*
 * Mutable request holder filled in two ways. setPayParams copies the product, price, coupon,
 * address and group-buy fields plus the two local-only fields from PayInfo. Separate setters fill
 * the order type, quantity, source, state, time, fee, payment type and IP. The two groups of
 * fields don't overlap, so setPayParams and the setters can be called in any order without
 * overwriting each other.
 */
package com.alvalia.kt.ktandroid.model.wxpay;

import com.alvalia.kt.ktandroid.PayInfo;

/**
 * 统一下单的参数。下单时 FieldParamCollector 按字段声明的顺序把非空的 String 字段作为请求参数，
 * 读到 whaleId 或 vip_sort 就停止，所以这两个只在本地使用的字段放在最后。
 */
public class UnifiedOrderParams {

    /**
     * Every request field is a String, including price and qty, so numbers are carried as text.
     */
    private String productId;
    private String productType;
    private String price;
    private String orderType;
    private String qty;
    private String sourceType;
    private String orderState;
    private String createTime;
    private String feeType;
    private String paymentType;
    private String userIp;
    private String couponDetailId;
    private String addressId;
    private String groupConfigId;
    private String groupBuyInfoId;

    /**
     * New request fields belong above this pair; by the class rule, fields from whaleId onward are
     * not sent.
     */
    private String whaleId;
    private String vip_sort;

    /**
     * 从页面传来的支付信息中取商品、价格、优惠券、地址、拼团及神策用的 whaleId、vip_sort
     */
    public void setPayParams(PayInfo payInfo) {
        // Each call overwrites all nine of its fields, so a null from payInfo clears a value set
        // by an earlier call.
        this.productId = payInfo.getProductId();
        this.productType = payInfo.getProductType();
        this.price = payInfo.getPrice();
        // These four come straight from public PayInfo fields; the others come through getters.
        this.couponDetailId = payInfo.couponDetailId;
        this.addressId = payInfo.addressId;
        this.groupConfigId = payInfo.groupConfigId;
        this.groupBuyInfoId = payInfo.groupBuyInfoId;
        this.whaleId = payInfo.getWhaleId();
        this.vip_sort = payInfo.getVip_sort();
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getWhaleId() {
        return whaleId;
    }

    public String getVip_sort() {
        return vip_sort;
    }
}
