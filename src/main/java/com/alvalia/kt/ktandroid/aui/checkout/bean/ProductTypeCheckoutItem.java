/*
 * A plain holder for the product-type row. RechargeShowHolder uses its price as the amount due
 * when no purchase detail is given.
 */
package com.alvalia.kt.ktandroid.aui.checkout.bean;

/**
 * 结算台产品类型行（华为渠道点币支付）：价格（分）与产品类型
 */
public class ProductTypeCheckoutItem {

    private int price;
    private String productType;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
