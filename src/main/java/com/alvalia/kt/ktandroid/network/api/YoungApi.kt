/*
 * Retrofit declarations for the youth-mode discover list and mine page, both POSTs returning an
 * Observable of SDResponse.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.task.youngmine.YoungDiscoverResult
import com.alvalia.kt.ktandroid.task.youngmine.YoungMineResult
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface YoungApi {

    /**
     * 青少年模式的发现列表
     */
    @FormUrlEncoded
    @POST("kt_server/young/discover")
    fun getDiscover(@FieldMap params: Map<String, String>): Observable<SDResponse<List<YoungDiscoverResult>>>

    /**
     * 青少年模式的我的页面
     */
    @POST("kt_server/young/mine")
    fun getInfo(): Observable<SDResponse<YoungMineResult>>
}
