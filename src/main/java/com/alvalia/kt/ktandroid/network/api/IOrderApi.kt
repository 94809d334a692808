/*
 * Retrofit declaration of a paged order-list POST. It returns a Flowable, not a Single, and
 * requires both pageNo and pageSize.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.order.MineOrderInfo
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IOrderApi {

    @POST("kt_server/order_common/user_orders")
    @FormUrlEncoded
    fun getMineOrders(@Field("pageNo") pageNo: Int,
                      @Field("pageSize") pageSize: Int): Flowable<SDResponse<MineOrderInfo>>
}
