/*
 * Exposes two wallet queries as Flowables. Each builds an IWalletApi service from the RequestUtil
 * singleton and passes the call's arguments through unchanged. It then applies RxStreamHelper's
 * global error handling bound to the given activity, which may be null. Finally it maps the
 * response down to its data information payload.
 */
package com.alvalia.kt.ktandroid.response

import androidx.fragment.app.FragmentActivity
import com.alvalia.kt.ktandroid.model.wallet.AccountBalanceInfo
import com.alvalia.kt.ktandroid.model.wallet.AccountDetailInfo
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.api.IWalletApi
import io.reactivex.Flowable

class WalletResponse {

    /**
     * lastSortValue, upOrDown and pageSize page through balance records. The request is made only
     * when the returned Flowable is subscribed.
     */
    fun queryBalance2(context: FragmentActivity?, lastSortValue: String, upOrDown: String, pageSize: Int): Flowable<AccountBalanceInfo?> {
        return RequestUtil.getInstance().create(IWalletApi::class.java)
                .queryBalance(lastSortValue, upOrDown, pageSize)
                .compose(RxStreamHelper.processGlobalError(context))
                .map { result -> result.data?.information }
    }

    fun queryBalanceDetail2(
            context: FragmentActivity?,
            userId: Long,
            channelType: String,
            walletType: Int,
            lastSortValue: String,
            upOrDown: String,
            pageSize: Int): Flowable<AccountDetailInfo?> {
        // Same pipeline as queryBalance2, with userId, channelType and walletType sent ahead of
        // the paging arguments.
        return RequestUtil.getInstance().create(IWalletApi::class.java)
                .queryBalanceDetail(userId, channelType, walletType, lastSortValue, upOrDown, pageSize)
                .compose(RxStreamHelper.processGlobalError(context))
                .map { result -> result.data?.information }
    }
}
