package com.alvalia.kt.ktandroid.eventbean;

/**
 * 提现成功 传递事件
 */
public class WalletWithdrawalsEvent {
}
