/*
 * Retrofit endpoints for purchased content: three paged lists for lessons, audio books and
 * e-books, plus a ranking list. Every call posts form fields and returns a Flowable of SDResponse.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.course.AlreadyBuyEBookModel
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The Kotlin parameters pageNum and pageCount are sent under the field names pageNo and pageSize
 * set by the annotations. The e-book list and the ranking call share AlreadyBuyEBookModel, and the
 * ranking's contentType is a String, for example "1" for audio books.
 */
interface IBuyApi {

    /**
     * 已购课程
     */
    @FormUrlEncoded
    @POST("kt_server/lesson/purchased_list")
    fun getLessonPurchased(@Field("pageNo") pageNum: Int,
                           @Field("pageSize") pageCount: Int,
                           @Field("viewType") viewType: String): Flowable<SDResponse<List<LessonInfoBean>>>

    /**
     * 已购有声书
     */
    @FormUrlEncoded
    @POST("kt_server/audio_book/purchased_list")
    fun getAudioPurchased(@Field("pageNo") pageNum: Int,
                          @Field("pageSize") pageCount: Int,
                          @Field("viewType") viewType: String): Flowable<SDResponse<List<AudioBookCommonBean>>>

    /**
     * 已购电子书，同时带回电子书推荐榜
     */
    @FormUrlEncoded
    @POST("kt_server/ebook/purchased_list")
    fun getEBookPurchased(@Field("pageNo") pageNum: Int,
                          @Field("pageSize") pageCount: Int,
                          @Field("viewType") viewType: String): Flowable<SDResponse<AlreadyBuyEBookModel>>

    /**
     * 已购页的推荐榜：contentType 1 有声书，2 课程，4 电子书
     */
    @FormUrlEncoded
    @POST("kt_server/lesson/rank_purchase")
    fun getPurchasedRankingList(@Field("contentType") contentType: String): Flowable<SDResponse<AlreadyBuyEBookModel>>
}
