/*
 * Retrofit interface with one GET call that sends userId and markType as URL query parameters and
 * returns the wrapped UserMarkModel as an RxJava Flowable.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.account.UserMarkModel
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

interface IHwPayApi {

    /**
     * 用户标记
     */
    @GET("sd-pay/api/v1/hw_pay/user_mark")
    fun getUserMark(@Query("userId") userId: Long, @Query("markType") markType: Int): Flowable<SDResponse<UserMarkModel>>
}
