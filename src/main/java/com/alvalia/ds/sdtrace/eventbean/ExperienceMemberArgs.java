/*
 * Carries the product id and order number for an experience-member event.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class ExperienceMemberArgs {
    public String productId;
    public String orderNumber;
}
