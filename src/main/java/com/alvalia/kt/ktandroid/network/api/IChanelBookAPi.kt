/*
 * Retrofit endpoints for the audio-book channel pages: the channel tabs, a filtered search, and
 * the books of one channel. Both book queries post the same six form fields in the same order and
 * return the same AudioBookResult, differing only in path.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.books.AudioBookResult
import com.alvalia.kt.ktandroid.model.channel.ChannelTypeInfo
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The tab call has no fields and so no FormUrlEncoded annotation; both book queries page with
 * pageNo and pageSize.
 */
interface IChanelBookAPi {

    /**
     * 有声书频道分类
     */
    @POST("kt_server/audio_book/channel_list")
    fun queryChannelTab(): Flowable<SDResponse<List<ChannelTypeInfo>>>

    /**
     * 按条件筛选有声书
     */
    @FormUrlEncoded
    @POST("kt_server/audio_book/filter")
    fun queryBooks(@Field("sort") sort: Int,
                   @Field("bookType") bookType: Int,
                   @Field("rights") rights: Int,
                   @Field("channel") channel: Int,
                   @Field("pageNo") pageNo: Int,
                   @Field("pageSize") pageSize: Int): Flowable<SDResponse<AudioBookResult>>

    /**
     * 某个频道下的有声书
     */
    @FormUrlEncoded
    @POST("kt_server/audio_book/channel_books")
    fun queryChannelBooks(@Field("sort") sort: Int,
                          @Field("bookType") bookType: Int,
                          @Field("rights") rights: Int,
                          @Field("channel") channel: Int,
                          @Field("pageNo") pageNo: Int,
                          @Field("pageSize") pageSize: Int): Flowable<SDResponse<AudioBookResult>>
}
