package com.alvalia.kt.ktandroid.task.coupon;

/**
 * 华为支付虚拟币余额，经 SDResponse 包装返回
 */
public class HuaweiQueryBalanceResult {

    /**
     * 余额（分）
     */
    public int balance;
}
