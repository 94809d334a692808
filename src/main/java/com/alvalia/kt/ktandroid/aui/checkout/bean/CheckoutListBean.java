/*
 * Holds one checkout row as an int type plus an untyped payload. Each getter tests the payload
 * with instanceof and returns null on a mismatch. The type number is never checked against the
 * payload, so the type, the object passed to setItem and the getter used must agree.
 */
package com.alvalia.kt.ktandroid.aui.checkout.bean;

/**
 * 结算台列表的一行：type 为列表项类型（1 提示，2 拼团，3 购买详情，4 赠品与地址，5 产品类型），
 * item 为该类型对应的数据，按类型取出时类型不符返回 null
 */
public class CheckoutListBean {

    private int type;
    /**
     * Any object can be stored here; nothing ties it to type.
     */
    private Object item;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public CheckoutTip getTipsInfo() {
        return item instanceof CheckoutTip ? (CheckoutTip) item : null;
    }

    public GroupBuyCheckoutItem getGroupPurchasingBean() {
        return item instanceof GroupBuyCheckoutItem ? (GroupBuyCheckoutItem) item : null;
    }

    public PurchaseDetailBean getPurchaseDetailBean() {
        return item instanceof PurchaseDetailBean ? (PurchaseDetailBean) item : null;
    }

    /**
     * 购买详情行带着所选优惠券
     */
    public PurchaseDetailBean getCouponBean() {
        // Returns the same object as getPurchaseDetailBean, and null in the same cases.
        return getPurchaseDetailBean();
    }

    public GiftCheckoutItem getGiftsAndAddressBean() {
        return item instanceof GiftCheckoutItem ? (GiftCheckoutItem) item : null;
    }

    /**
     * 赠品行带着收货地址
     */
    public GiftCheckoutItem getAddressBean() {
        // Returns the same object as getGiftsAndAddressBean, and null in the same cases.
        return getGiftsAndAddressBean();
    }

    public ProductTypeCheckoutItem getRechargeShowBean() {
        return item instanceof ProductTypeCheckoutItem ? (ProductTypeCheckoutItem) item : null;
    }
}
