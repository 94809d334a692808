/*
 * Retrofit declaration of a single form-encoded POST that sends mergeUserId and nonce and returns
 * an untyped SDResponse.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AccountCombineApi {

    @POST("kt_server/user/account_merge")
    @FormUrlEncoded
    fun combineAccount(@Field("mergeUserId") mergeUserId: String, @Field("nonce") nonce: String): Single<SDResponse<Any>>
}
