/*
 * Retrofit endpoints for the address region picker and the physical prize list; both return an
 * Observable of SDResponse holding a list.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.address.AddressRegion
import com.alvalia.kt.ktandroid.model.address.RewardGiftBean
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * getAddressRegion posts its two values as form fields; getRewardGiftInfo takes no fields and so
 * carries no FormUrlEncoded annotation.
 */
interface AddressApi {

    /**
     * 地区列表：type 为级别（1 省 2 市 3 区 4 街道），parentId 为上一级的 id
     */
    @FormUrlEncoded
    @POST("kt_server/address/region_list")
    fun getAddressRegion(@Field("parentId") parentId: String, @Field("type") type: Int): Observable<SDResponse<List<AddressRegion>>>

    /**
     * 实物奖品列表
     */
    @POST("kt_server/address/reward_gift")
    fun getRewardGiftInfo(): Observable<SDResponse<List<RewardGiftBean>>>
}
