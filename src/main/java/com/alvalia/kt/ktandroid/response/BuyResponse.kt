/*
 * Fetches the user's purchased lessons, audio, e-books and purchased-ranking lists as RxJava
 * Flowables. Each method creates an IBuyApi from RequestUtil, issues one request, passes the
 * stream through RxStreamHelper.processGlobalError with the optional activity, then maps the
 * response wrapper down to its data.information payload. No state is kept between calls, so the
 * methods may be called in any order.
 */
package com.alvalia.kt.ktandroid.response

import androidx.fragment.app.FragmentActivity
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyEBookModel
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.api.IBuyApi
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking
import io.reactivex.Flowable

class BuyResponse {

    /**
     * pageNum, pageCount and viewType go to the API unchanged; no paging checks or defaults are
     * applied here.
     */
    fun getLessonPurchased2(
        context: FragmentActivity?,
        pageNum: Int,
        pageCount: Int,
        viewType: String,
    ): Flowable<List<LessonInfoBean>> {
        // Error handling is composed before map, so it sees the full response wrapper rather than
        // the extracted payload.
        return RequestUtil.getInstance()
            .create(IBuyApi::class.java)
            .getLessonPurchased(pageNum, pageCount, viewType)
            .compose(RxStreamHelper.processGlobalError(context))
            .map { result -> result.data?.information }
    }

    fun getAudioPurchased2(
        context: FragmentActivity?,
        pageNum: Int,
        pageCount: Int,
        viewType: String,
    ): Flowable<List<AudioBookCommonBean>> {
        return RequestUtil.getInstance()
            .create(IBuyApi::class.java)
            .getAudioPurchased(pageNum, pageCount, viewType)
            .compose(RxStreamHelper.processGlobalError(context))
            .map { result -> result.data?.information }
    }

    fun getEBookPurchased2(
        context: FragmentActivity?,
        pageNum: Int,
        pageCount: Int,
        viewType: String,
    ): Flowable<AlreadyBuyEBookModel> {
        return RequestUtil.getInstance()
            .create(IBuyApi::class.java)
            .getEBookPurchased(pageNum, pageCount, viewType)
            .compose(RxStreamHelper.processGlobalError(context))
            .map { result -> result.data?.information }
    }

    /**
     * Unlike the other methods, a missing data, information or dailyRankingList becomes an empty
     * list, so subscribers receive an empty list instead of null.
     */
    fun getPurchasedRankingList2(
        context: FragmentActivity?,
        contentType: String,
    ): Flowable<List<SafeRanking>?> {
        return RequestUtil.getInstance()
            .create(IBuyApi::class.java)
            .getPurchasedRankingList(contentType)
            .compose(RxStreamHelper.processGlobalError(context))
            .map { result -> result.data?.information?.dailyRankingList ?: listOf() }
    }
}
