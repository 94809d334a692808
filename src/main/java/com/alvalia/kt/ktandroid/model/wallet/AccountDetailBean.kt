/*
 * Amounts arrive as strings. lastSortValue is non-null and starts empty, unlike the nullable
 * fields above it.
 */
package com.alvalia.kt.ktandroid.model.wallet

/**
 * 一条收支记录；totalMoney 为交易后的余额，单位为分
 */
class AccountDetailBean {
    var dealDesc: String? = null
    var money: String? = null
    var transactionId: String? = null
    var purchaseDate: String? = null
    var totalMoney: String? = null
    var statusDesc: String? = null
    //翻页用的排序值
    var lastSortValue: String = ""
}
