/*
 * Retrofit declaration of a paged, form-encoded book-list POST. Callers must pass pageNo and may
 * omit pageSize, which defaults to 20.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.booklistnew.bean.AudioBookListResult
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AudioBookListNewApi {

    @POST("kt_server/book_list/list")
    @FormUrlEncoded
    fun getBookList(@Field("pageNo") pageNo: Int, @Field("pageSize") pageSize: Int = 20): Single<SDResponse<AudioBookListResult>>
}
