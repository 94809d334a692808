/*
 * Retrofit declarations for checkout. It covers the order product page, a balance lookup and the
 * newest gift for an order. Every call yields one SDResponse through an RxJava Single.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.task.coupon.CheckoutResult
import com.alvalia.kt.ktandroid.task.coupon.HuaweiQueryBalanceResult
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CheckoutApi {

    /**
     * Five string fields are required, and productVersion is sent as 0 unless the caller gives
     * one.
     */
    @POST("kt_server/order_common/order_product_page")
    @FormUrlEncoded
    fun getCheckoutDetail(@Field("orderType") orderType: String,
                          @Field("productId") productId: String,
                          @Field("productType") productType: String,
                          @Field("activityId") activityId: String,
                          @Field("activityType") activityType: String,
                          @Field("productVersion") productVersion: Int = 0): Single<SDResponse<CheckoutResult>>

    /**
     * This is a GET with a query parameter, not a form POST. The userId default is evaluated at
     * each call, so it takes whatever UserInfoUtil.getUid() returns then.
     */
    @GET("sd-pay/api/v1/hw_pay/currency_search")
    fun queryBalance(@Query("userId") userId: Long = UserInfoUtil.getUid()): Single<SDResponse<HuaweiQueryBalanceResult>>

    /**
     * The Kotlin parameter orderId is sent under the field name orderIdV2.
     */
    @POST("kt_server/order_common/get_newest_gift")
    @FormUrlEncoded
    fun getNewestGift(@Field("orderIdV2") orderId : String) : Single<SDResponse<Long>>
}
