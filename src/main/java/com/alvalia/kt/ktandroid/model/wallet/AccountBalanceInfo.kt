/*
 * Both amounts are int cents starting at 0; the description and toast text start null.
 */
package com.alvalia.kt.ktandroid.model.wallet

/**
 * 钱包余额：金额单位为分；余额不低于 minWithdrawAmount 时可提现
 */
class AccountBalanceInfo {
    var userBalance: Int = 0
    var minWithdrawAmount: Int = 0
    var withdrawDesc: String? = null
    var userStatusToast: String? = null
}
