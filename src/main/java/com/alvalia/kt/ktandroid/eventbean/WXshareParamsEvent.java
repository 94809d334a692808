/*
 * Plain bean of a product id and an int product type, both filled through setters; until set,
 * productId is null and productType is 0.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 分享到微信好友或朋友圈时保存的商品信息（偏好设置 "wx_share_param"），分享回来后用于领取分享积分
 */
public class WXshareParamsEvent {

    private String productId;
    private int productType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
