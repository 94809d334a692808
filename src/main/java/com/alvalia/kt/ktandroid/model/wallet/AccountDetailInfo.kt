/*
 * Nullable list of entries; it stays null, not empty, until it is filled.
 */
package com.alvalia.kt.ktandroid.model.wallet

/**
 * 收支明细的一页
 */
class AccountDetailInfo {
    var walletDetails: List<AccountDetailBean>? = null
}
