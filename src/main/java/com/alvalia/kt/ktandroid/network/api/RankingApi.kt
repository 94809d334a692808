/*
 * Retrofit declaration that fetches the second-level tags of one ranking type: a form-encoded POST
 * sending rankingType as text and returning the tag list in an Observable.
 */
package com.alvalia.kt.ktandroid.network.api

import com.alvalia.kt.ktandroid.model.ranking.RankingTagBean
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RankingApi {

    /**
     * 榜单的二级标签
     */
    @FormUrlEncoded
    @POST("kt_server/book_list/ranking_tags")
    fun secondLevelTagList(@Field("rankingType") rankingType: String): Observable<SDResponse<List<RankingTagBean>>>
}
