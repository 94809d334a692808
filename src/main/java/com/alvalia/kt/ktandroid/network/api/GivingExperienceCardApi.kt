/*
 * Retrofit declaration of a POST with no parameters and no form encoding that fetches the trial
 * card list.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.givingexperiencecard.bean.GivingExperienceCardResult
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Single
import retrofit2.http.POST

interface GivingExperienceCardApi {

    @POST("kt_server/sd_activity/audio_vip/trial_list")
    fun getGivingCardList():Single<SDResponse<GivingExperienceCardResult>>
}
