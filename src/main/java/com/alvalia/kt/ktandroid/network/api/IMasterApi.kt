/*
 * Retrofit declarations for the reading-party list, detail, article list, subscribe and
 * unsubscribe calls. Every call is a form-encoded POST whose @Field strings are the keys the
 * server reads. Renaming a Kotlin parameter therefore leaves the request unchanged, but editing a
 * @Field string changes what is sent. Each call returns an RxJava Flowable of SDResponse.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.master.MasterCourseResult
import com.alvalia.kt.ktandroid.model.master.MasterInfoModel
import com.alvalia.kt.ktandroid.model.master.MasterSimpleModel
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Subscribe and unsubscribe send the same two fields, readingPartyId and reserveType, to different
 * paths, and both return a plain string inside SDResponse.
 */
interface IMasterApi {

    /**
     * 大咖列表
     */
    @FormUrlEncoded
    @POST("kt_server/reading_party/list")
    fun queryMasterList(@Field("pageNo") pageNo: Int, @Field("pageSize") pageSize: Int): Flowable<SDResponse<List<MasterSimpleModel>>>

    /**
     * 大咖详情
     */
    @FormUrlEncoded
    @POST("kt_server/reading_party/detail")
    fun queryMasterDetail(@Field("readingPartyId") id: Long): Flowable<SDResponse<MasterInfoModel>>

    /**
     * 大咖讲书列表，orderType 为排序方式
     */
    @FormUrlEncoded
    @POST("kt_server/reading_party/articles")
    fun queryMasterCourse(@Field("orderType") orderType: Int,
                          @Field("readingPartyId") id: Long,
                          @Field("pageNo") pageNo: Int,
                          @Field("pageSize") pageSize: Int): Flowable<SDResponse<MasterCourseResult>>

    /**
     * 订阅大咖
     */
    @FormUrlEncoded
    @POST("kt_server/reading_party/subscribe")
    fun subscribeMaster(@Field("readingPartyId") readingPartyId: Long,
                        @Field("reserveType") reserveType: Int): Flowable<SDResponse<String>>

    /**
     * 取消订阅大咖
     */
    @FormUrlEncoded
    @POST("kt_server/reading_party/unsubscribe")
    fun unsubscribeMaster(@Field("readingPartyId") readingPartyId: Long,
                          @Field("reserveType") reserveType: Int): Flowable<SDResponse<String>>
}
