/*
 * Binds limited-time discount lessons to rows with a cover, a title, a description and prices. It
 * also implements KnowledgeCallback. When onDone is called, it releases the covers shown on screen
 * and empties its data.
 */
package com.alvalia.kt.ktandroid.aui.knowledge

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo
import com.alvalia.kt.ktandroid.task.knowledge.KnowledgeHeadResult
import com.alvalia.kt.ktandroid.widget.TextMedium
import com.alvalia.kt.util.util.DensityUtil2

/**
 * 限时折扣课程列表适配器
 */

class KnowledgeDisCountInLimitedTimeAdapter(
    private val channelId: String,
    private val mRecycleView: RecyclerView
) :
    BaseQuickAdapter<KnowledgeHeadResult.DataBean.InformationBean.HomePageModelsBean.LessonListBean, BaseViewHolder>(R.layout.item_knowledge_child_discount_in_limmited_time),
    KnowledgeCallback {


    override fun convert(
        helper: BaseViewHolder,
        item: KnowledgeHeadResult.DataBean.InformationBean.HomePageModelsBean.LessonListBean
    ) {
        val image = helper.getView<ImageView>(R.id.iv_cover)

        // Unlike the recommend list, this loader is not the skip-memory variant, and it uses an
        // 8dp corner radius.
        ImageLoaderUtils.loadTransformed(
            image.context, item.imageInList,
            R.drawable.default_pic_286_212, DensityUtil2.dp2px(8f), image
        )

        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_description, item.desc)

        // The fields are copied into a fresh CommonLessonPriceInfo so that CoursePriceBinder gets
        // a single price model. Missing VIP info becomes 0.
        val commonLessonPriceInfo = CommonLessonPriceInfo()
        commonLessonPriceInfo.priceFen = item.priceFen
        commonLessonPriceInfo.orgPrice = item.orgPrice
        commonLessonPriceInfo.vipPrice = item.lessonVipInfo?.vipPrice ?: 0
        commonLessonPriceInfo.vipRightsType = item.lessonVipInfo?.vipRightsType ?: 0

        // 价格
        val priceTv = helper.getView<TextMedium>(R.id.tv_discount_price)
        val orgPriceTv = helper.getView<TextView>(R.id.tv_original_price)
        CoursePriceBinder.bindPrice(priceTv, orgPriceTv, commonLessonPriceInfo)

        // Hides the divider under the last lesson. Positions are taken as data indices, with no
        // header offset.
        helper.setVisible(R.id.view_line, helper.adapterPosition != data.size - 1)
    }

    override fun onDone() {
        if (data != null && data.size >= 1) {
            val totalCnt = itemCount
            // Only positions that are currently laid out return a holder, so off-screen rows are
            // skipped. Their images were already cleared or never bound.
            for (i in 0 until totalCnt) {
                val holder =
                    mRecycleView.findViewHolderForAdapterPosition(i) as? BaseViewHolder
                // 未显示的位置没有 ViewHolder
                if (holder != null) {
                    val targetView = holder.getView<ImageView>(R.id.iv_cover)
                    if (targetView != null) {
                        Glide.with(targetView.context).clear(targetView)
                    }
                }
            }
            // The list is emptied without a notify call, so the RecyclerView is not told that the
            // items were removed.
            data.clear()
        }
    }


}
