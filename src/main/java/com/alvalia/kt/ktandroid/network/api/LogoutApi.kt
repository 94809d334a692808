/*
 * Retrofit declarations for the two account-deletion requests, one checked by nickname plus a
 * graphic-captcha result and one by a phone verification code. Both are form-encoded POSTs
 * returning an Observable of SDResponse<Any>, so the body has no typed data.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The Kotlin parameter randString goes out as the field randStr.
 */
interface LogoutApi {

    /**
     * 以昵称验证注销账号：randString、ticket 为图形验证的结果
     */
    @FormUrlEncoded
    @POST("kt_server/user/log_out_by_name")
    fun logoutByName(@Field("randStr") randString: String,
                     @Field("ticket") ticket: String,
                     @Field("type") type: String,
                     @Field("userId") userId: Long,
                     @Field("nickName") nickName: String): Observable<SDResponse<Any>>

    /**
     * 以绑定手机的验证码注销账号
     */
    @FormUrlEncoded
    @POST("kt_server/user/log_out_by_phone")
    fun logoutByPhone(@Field("userId") userId: Long, @Field("code") code: String): Observable<SDResponse<Any>>
}
