/*
 * Event holding order and product identifiers and their types as four public strings, each set by
 * the only constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class BuySuccessRefreshH5Event {

    public String orderId;
    public String orderType;
    public String productId;
    public String productType;

    public BuySuccessRefreshH5Event(String orderId, String orderType, String productId, String productType) {
        this.orderId = orderId;
        this.orderType = orderType;
        this.productId = productId;
        this.productType = productType;
    }
}
