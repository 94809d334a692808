/*
 * Declares a Retrofit endpoint that posts form-encoded paging fields and returns an RxJava Single
 * of the wrapped book launch result.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.newbooklaunch.bean.BookLaunchResult
import com.alvalia.kt.ktandroid.network.SDResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import io.reactivex.Single

interface NewBookLaunchApi {
    /**
     * With no arguments, the call sends pageNo 0 and pageSize 100.
     */
    @FormUrlEncoded
    @POST("kt_server/audio_book/new_online_list")
    fun getBookLaunch(
        @Field("pageNo") pageNo: Int = 0,
        @Field("pageSize") pageSize: Int = 100
    ): Single<SDResponse<BookLaunchResult>>
}
