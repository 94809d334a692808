/*
 * Audiobook tab of the purchased-content screen. It fills in the hooks of BaseAlreadyBuyFragment
 * with audiobook parts: the shared book adapters with their own item layouts, the recommend title
 * and empty tip, and requests made through the inherited alreadyBuyVm. Tapping either list opens
 * ListenBookDetailActivity by lessonId.
 */
package com.alvalia.kt.ktandroid.aui.course.reversion

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.course.reversion.adapter.AlreadyBuyBookAdapter
import com.alvalia.kt.ktandroid.aui.course.reversion.adapter.AlreadyBuyBookRecommendAdapter
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyModel
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyType

/**
 * 已购有声书
 */
class AlreadyBuyAudioFragment : BaseAlreadyBuyFragment() {

    override fun getContentAdapter(): BaseQuickAdapter<AlreadyBuyModel, BaseViewHolder> {
        return AlreadyBuyBookAdapter(R.layout.item_already_buy_book_content)
    }

    override fun getRecommendAdapter(): BaseQuickAdapter<AlreadyBuyModel, BaseViewHolder> {
        return AlreadyBuyBookRecommendAdapter(R.layout.item_already_buy_book_recommend)
    }

    override fun getRecommendTitle(): String {
        return "热门有声书"
    }

    override fun getEmptyTip(): String {
        return "还没有购买的有声书"
    }

    override fun queryRecommendData() {
        alreadyBuyVm.getPurchasedRankingList(AlreadyBuyType.audio)
    }

    override fun queryData(isLoading: Boolean) {
        // The inherited pageNum and pageSize pick the page, and isLoading is passed on to the view
        // model unchanged.
        alreadyBuyVm.getAudioPurchased(pageNum, pageSize, isLoading)
    }

    override fun gotoContentDetail(alreadyBuyModel: AlreadyBuyModel) {
        // Purchased items open through launchFromPurchased, while recommended items use plain
        // launch with the same lessonId.
        ListenBookDetailActivity.launchFromPurchased(activity, alreadyBuyModel.lessonId)
    }

    override fun gotoRecommendDetail(alreadyBuyModel: AlreadyBuyModel) {
        ListenBookDetailActivity.launch(activity, alreadyBuyModel.lessonId)
    }
}
