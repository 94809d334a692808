/*
 * Course tab of the purchased-content screen. It fills in the hooks of BaseAlreadyBuyFragment with
 * course adapters, the recommend title and empty tip, and requests made through the inherited
 * alreadyBuyVm. Tapping either list opens CourseDetailActivity by lessonId.
 */
package com.alvalia.kt.ktandroid.aui.course.reversion

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.course.reversion.adapter.AlreadyBuyCourseAdapter
import com.alvalia.kt.ktandroid.aui.course.reversion.adapter.AlreadyBuyCourseRecommendAdapter
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyModel
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyType

/**
 * 已购课程
 */
class AlreadyBuyCourseFragment : BaseAlreadyBuyFragment() {

    override fun getContentAdapter(): BaseQuickAdapter<AlreadyBuyModel, BaseViewHolder> {
        return AlreadyBuyCourseAdapter(R.layout.item_already_buy_course_content)
    }

    override fun getRecommendAdapter(): BaseQuickAdapter<AlreadyBuyModel, BaseViewHolder> {
        return AlreadyBuyCourseRecommendAdapter(R.layout.item_already_buy_course_recommend)
    }

    override fun getRecommendTitle(): String {
        return "热门课程"
    }

    override fun getEmptyTip(): String {
        return "还没有购买的课程"
    }

    override fun queryRecommendData() {
        alreadyBuyVm.getPurchasedRankingList(AlreadyBuyType.course)
    }

    override fun queryData(isLoading: Boolean) {
        // The purchased page comes from the inherited pageNum and pageSize, and isLoading is
        // passed through unchanged.
        alreadyBuyVm.getLessonPurchased(pageNum, pageSize, isLoading)
    }

    override fun gotoContentDetail(alreadyBuyModel: AlreadyBuyModel) {
        // Purchased items pass an extra true flag to CourseDetailActivity.launch, while
        // recommended items call the overload without it.
        CourseDetailActivity.launch(activity, alreadyBuyModel.lessonId, true)
    }

    override fun gotoRecommendDetail(alreadyBuyModel: AlreadyBuyModel) {
        CourseDetailActivity.launch(activity, alreadyBuyModel.lessonId)
    }
}
