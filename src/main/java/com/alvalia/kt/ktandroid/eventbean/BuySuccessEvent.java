package com.alvalia.kt.ktandroid.eventbean;

/**
 * Description:购买成功事件
 */
public class BuySuccessEvent {
}
