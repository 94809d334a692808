/*
 * Queries a ranking list as an RxJava Flowable. queryRankList2 builds IRankApi through
 * RequestUtil, forwards its five filter and paging arguments in order, composes the global error
 * transformer, then maps the SDResponse envelope to RankingListModel.
 */
package com.alvalia.kt.ktandroid.response

import androidx.fragment.app.FragmentActivity
import com.alvalia.kt.ktandroid.model.shelf.RankingListModel
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.network.api.IRankApi
import io.reactivex.Flowable
import io.reactivex.functions.Function

class RankResponse {

    /**
     * 根据分类查询排行榜列表
     */
    fun queryRankList2(context: FragmentActivity?, contentType: String, dateType: String, lableId: String, pageNo: Int, pageSize: Int): Flowable<RankingListModel> {
        val request = RequestUtil.getInstance().create(IRankApi::class.java)
        // No argument is checked or defaulted here; all five go to queryRankList as given.
        return request.queryRankList(contentType, dateType, lableId, pageNo, pageSize)
                .compose(RxStreamHelper.processGlobalError(context))
                .map(RankingListExtractor)
    }


    /**
     * A null data or null information makes map end the stream with an error instead of emitting
     * an item.
     */
    private object RankingListExtractor : Function<SDResponse<RankingListModel>, RankingListModel> {
        override fun apply(result: SDResponse<RankingListModel>): RankingListModel? {
            return extractInformation(result)
        }

        /**
         * 提取排行榜列表模型
         */
        private fun extractInformation(result: SDResponse<RankingListModel>): RankingListModel? {
            return result.data?.information
        }
    }
}
