/*
 * Retrofit declarations for one form-encoded POST that fetches a page of entries for a termDate
 * string. A second POST reserves a term by its integer id.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.dailybook.bean.DailyBookResult
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DailyBookApi {
    /**
     * pageSize is 10 unless given, half the 20 used by the other list calls in this package.
     */
    @POST("kt_server/big_shot/list")
    @FormUrlEncoded
    fun getDailyBook(@Field("termDate") termDate: String, @Field("pageNo") pageNo: Int, @Field("pageSize") pageSize: Int = 10): Single<SDResponse<DailyBookResult>>

    @POST("kt_server/big_shot/reserve")
    @FormUrlEncoded
    fun reserve(@Field("termId") termId: Int): Single<SDResponse<Boolean>>

}
