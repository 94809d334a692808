package com.alvalia.kt.ktandroid;

/**
 * What a page hands to the payment: the product, its price, the order type and quantity, the group
 * buy, and the tracking values of the purchase.
 */
public class PayInfo {
    public String productId;
    public String productType;
    public String price;
    public String orderType;
    public int qty = 1;
    public String whaleId;
    public String vip_sort;
    public String couponDetailId;
    public String addressId;
    public String groupConfigId;
    public String groupBuyInfoId;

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

    public int getQty() {
        return qty;
    }

    public String getWhaleId() {
        return whaleId;
    }

    public String getVip_sort() {
        return vip_sort;
    }
}
