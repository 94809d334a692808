/*
 * Declares Retrofit endpoints keyed by tenBookId for the detail and the paged comment list, plus a
 * poster fetch and a status setting. Each call returns an RxJava Single that wraps the server
 * response in SDResponse.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.accompanyread.CommentBean
import com.alvalia.kt.ktandroid.model.accompanyread.TenDayAccompanyReadBean
import com.alvalia.kt.ktandroid.model.accompanyread.TenDayAccompanyReadPosterBean
import com.alvalia.kt.ktandroid.network.SDResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import io.reactivex.Single

/**
 * getPoster sends no fields, so it has no FormUrlEncoded annotation. punchReport is typed as
 * SDResponse<Any>, so callers get no typed payload and can only read the wrapper.
 */
interface TenDayAccompanyReadApi {
    /**
     *  陪伴打卡详情
     */
    @FormUrlEncoded
    @POST("kt_server/ten_book/detail")
    fun getDetail(@Field("tenBookId") tenBookId: String): Single<SDResponse<TenDayAccompanyReadBean>>

    /**
     * 陪伴打卡海报
     */
    @POST("kt_server/ten_book/poster")
    fun getPoster(): Single<SDResponse<TenDayAccompanyReadPosterBean>>

    /**
     * 打卡设置状态
     */
    @FormUrlEncoded
    @POST("kt_server/ten_book/punch_report_setting")
    fun punchReport(@Field("status") status: Int): Single<SDResponse<Any>>

    /**
     * 陪伴打卡评论，pageNo 从 0 开始
     */
    @FormUrlEncoded
    @POST("kt_server/ten_book/comment_list")
    fun getCommentList(@Field("tenBookId") tenBookId: String,
                       @Field("pageNo") pageNo: Int,
                       @Field("pageSize") pageSize: Int): Single<SDResponse<List<CommentBean>>>
}
