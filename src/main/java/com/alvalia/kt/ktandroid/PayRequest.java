package com.alvalia.kt.ktandroid;

/**
 * A coin recharge request: who pays, for which product and how many.
 */
public class PayRequest {
    public long userId;
    public String orderId;
    public String productId;
    public int quantity;

    public PayRequest(long userId, String orderId, String productId, int quantity) {
        this.userId = userId;
        this.orderId = orderId;
        this.productId = productId;
        this.quantity = quantity;
    }
}
