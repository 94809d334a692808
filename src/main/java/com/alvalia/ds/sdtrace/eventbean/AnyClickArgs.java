/*
 * Mutable holder of four string arguments attached to a click event.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class AnyClickArgs {
    public String pId;
    public String ate;
    public String ftid;//支付购买时的来源入口支付方式ID
    public String pt;//支付购买时的来源入口产品类型：单品、套餐
}
