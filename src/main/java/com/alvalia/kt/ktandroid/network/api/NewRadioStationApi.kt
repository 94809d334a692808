/*
 * Declares Retrofit endpoints that list radio channels, page through one channel's playlist, and
 * submit a like, each returning an RxJava Single of the wrapped response.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.newradiostation.ChannelPlayResult
import com.alvalia.kt.ktandroid.model.newradiostation.LikeResult
import com.alvalia.kt.ktandroid.model.newradiostation.NewRadioStationResult
import com.alvalia.kt.ktandroid.network.SDResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import io.reactivex.Single

interface NewRadioStationApi {

    /**
     * This call sends no fields, so it has no form encoding.
     */
    @POST("kt_server/radio/channel_list")
    fun channelList(): Single<SDResponse<NewRadioStationResult>>

    @FormUrlEncoded
    @POST("kt_server/radio/channel_playlist")
    fun channelPlayList(
        @Field("id") channelId: Long,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): Single<SDResponse<ChannelPlayResult>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of the base
     * URL's path; likeContentType defaults to 3.
     */
    @FormUrlEncoded
    @POST("/kt_server/lesson/submit_like")
    fun likeStatus(
        @Field("commentId") id: Int,
        @Field("likeType") likeType: Int,
        @Field("likeContentType") likeContentType: Int = 3
    ): Single<SDResponse<LikeResult>>

}
