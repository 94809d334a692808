/*
 * Holds the order id passed along with a checkout event.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class CheckoutArgs {
    public String orderId;
}
