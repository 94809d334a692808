/*
 * Retrofit declarations for a ranking screen. One POST with no parameters fetches the filter tabs,
 * and a form-encoded POST fetches a page of the list for a channel and sort.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.listenbookrank.ListenRankListResult
import com.alvalia.kt.ktandroid.model.listenbookrank.ListenRankTabResult
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ListenBookRankApi {
    @POST("kt_server/audio_book/filter_tabs")
    fun getTab(): Single<SDResponse<List<ListenRankTabResult>>>

    /**
     * Only channel, pageNo and sort are required. The others are sent with these defaults:
     * pageSize 20, bookType 0, rights 101 and hotType "week_hot_value".
     */
    @POST("kt_server/audio_book/filter")
    @FormUrlEncoded
    fun getList(@Field("channel") channel: Long, @Field("pageNo") pageNo: Int, @Field("sort") sort: Int
                , @Field("pageSize") pageSize: Int = 20, @Field("bookType") bookType: Int = 0,
                @Field("rights") rights: Int = 101, @Field("hotType") hotType: String = "week_hot_value"): Single<SDResponse<ListenRankListResult>>
}
