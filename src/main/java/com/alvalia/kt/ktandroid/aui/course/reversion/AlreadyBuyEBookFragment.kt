/*
 * E-book tab of the purchased-content screen. It fills in the hooks of BaseAlreadyBuyFragment with
 * the same book adapters and layouts as the audiobook tab, and only the texts, the request and the
 * navigation differ. The purchased request is the only one this tab makes.
 */
package com.alvalia.kt.ktandroid.aui.course.reversion

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.course.reversion.adapter.AlreadyBuyBookAdapter
import com.alvalia.kt.ktandroid.aui.course.reversion.adapter.AlreadyBuyBookRecommendAdapter
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyModel

/**
 * 已购电子书
 */
class AlreadyBuyEBookFragment : BaseAlreadyBuyFragment() {

    override fun getContentAdapter(): BaseQuickAdapter<AlreadyBuyModel, BaseViewHolder> {
        return AlreadyBuyBookAdapter(R.layout.item_already_buy_book_content)
    }

    override fun getRecommendAdapter(): BaseQuickAdapter<AlreadyBuyModel, BaseViewHolder> {
        return AlreadyBuyBookRecommendAdapter(R.layout.item_already_buy_book_recommend)
    }

    override fun getRecommendTitle(): String {
        return "热门电子书"
    }

    override fun getEmptyTip(): String {
        return "还没有购买的电子书"
    }

    /**
     * 电子书的推荐列表与已购列表在同一个请求里返回（见 AlreadyBuyVm.getEBookPurchased），这里不再单独请求
     */
    override fun queryRecommendData() {
    }

    override fun queryData(isLoading: Boolean) {
        // Paging uses the inherited pageNum and pageSize, and isLoading is forwarded unchanged to
        // the view model.
        alreadyBuyVm.getEBookPurchased(pageNum, pageSize, isLoading)
    }

    override fun gotoContentDetail(alreadyBuyModel: AlreadyBuyModel) {
        // A purchased e-book opens directly in ActNovel, while a recommended one opens
        // EBookDetailActivity, and both receive lessonId.
        ActNovel.launch(activity, alreadyBuyModel.lessonId)
    }

    override fun gotoRecommendDetail(alreadyBuyModel: AlreadyBuyModel) {
        EBookDetailActivity.launch(activity, alreadyBuyModel.lessonId)
    }
}
