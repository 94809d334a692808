/*
 * A single Retrofit call that fetches the daily check-in sign card for a topic, posting topicId as
 * a form field and returning the result wrapped in SDResponse.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.task.memberpunch.PunchDaySignBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CheckInApi {

    /**
     * 打卡日签
     */
    @FormUrlEncoded
    @POST("kt_server/check_in/day_sign")
    fun punchDaySignInfo(@Field("topicId") topicId: String): Observable<SDResponse<PunchDaySignBean>>
}
