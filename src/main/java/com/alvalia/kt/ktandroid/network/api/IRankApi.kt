/*
 * Retrofit declaration of the paged ranking-list query: a form-encoded POST that sends three
 * filter strings plus pageNo and pageSize, and returns RankingListModel in a Flowable.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.shelf.RankingListModel
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The three filters are typed as strings, so callers pass their values as text.
 */
interface IRankApi {

    /**
     * 按分类查询排行榜：contentType 内容类型，dateType 榜单周期，lableId 标签
     */
    @FormUrlEncoded
    @POST("kt_server/book_list/ranking_list")
    fun queryRankList(@Field("contentType") contentType: String,
                      @Field("dateType") dateType: String,
                      @Field("lableId") lableId: String,
                      @Field("pageNo") pageNo: Int,
                      @Field("pageSize") pageSize: Int): Flowable<SDResponse<RankingListModel>>
}
