/*
 * Retrofit declarations for the wallet balance and for one wallet type's detail, both form-encoded
 * POSTs returning a Flowable of SDResponse. Both page by cursor rather than by page number: the
 * caller passes the sort value of the last row it holds plus a direction, and pageSize caps the
 * rows returned.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.wallet.AccountBalanceInfo
import com.alvalia.kt.ktandroid.model.wallet.AccountDetailInfo
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Only the detail call sends userId, channelType and walletType; the balance call names no user in
 * its fields.
 */
interface IWalletApi {

    /**
     * 账户余额及收支记录：lastSortValue 为上一页最后一条的排序值，upOrDown 为翻页方向
     */
    @FormUrlEncoded
    @POST("kt_server/wallet/balance")
    fun queryBalance(@Field("lastSortValue") lastSortValue: String,
                     @Field("upOrDown") upOrDown: String,
                     @Field("pageSize") pageSize: Int): Flowable<SDResponse<AccountBalanceInfo>>

    /**
     * 某一类钱包的收支明细
     */
    @FormUrlEncoded
    @POST("kt_server/wallet/balance_detail")
    fun queryBalanceDetail(@Field("userId") userId: Long,
                           @Field("channelType") channelType: String,
                           @Field("walletType") walletType: Int,
                           @Field("lastSortValue") lastSortValue: String,
                           @Field("upOrDown") upOrDown: String,
                           @Field("pageSize") pageSize: Int): Flowable<SDResponse<AccountDetailInfo>>
}
