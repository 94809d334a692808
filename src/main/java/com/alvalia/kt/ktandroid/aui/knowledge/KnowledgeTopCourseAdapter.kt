/*
 * Binds ranked course entries into list rows. Each row loads a cover image, picks a rank badge
 * from its position, bolds the leading buy count and passes a built price object to
 * CoursePriceBinder. Through KnowledgeCallback, onDone looks up the rows that are currently laid
 * out in the RecyclerView passed to the constructor, clears their Glide cover loads, and then
 * empties the adapter's data list. That RecyclerView is held only for this cleanup lookup.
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

class KnowledgeTopCourseAdapter(private val channelId: String, mRecycleView: RecyclerView) :
    BaseQuickAdapter<KnowledgeHeadResult.DataBean.InformationBean.HomePageModelsBean.RankListBean, BaseViewHolder>(
        R.layout.item_knowledge_child_top_couser
    ),
    KnowledgeCallback {

    private val rankRecyclerView = mRecycleView

    override fun convert(
        helper: BaseViewHolder,
        item: KnowledgeHeadResult.DataBean.InformationBean.HomePageModelsBean.RankListBean
    ) {
        val image = helper.getView<ImageView>(R.id.iv_cover)
        ImageLoaderUtils.loadTransformed(image.context, item.contentImageUrl, R.drawable.default_pic_286_212, DensityUtil2.dp2px(4f), image)


        // Positions 0, 1 and 2 get the first, second and third badges, and any later position
        // reuses the first-place drawable. Every branch sets an image, so a recycled row never
        // keeps a stale badge.
        when (helper.adapterPosition) {
            0 -> {
                helper.setImageResource(R.id.iv_tag, R.drawable.bg_knowledge_first)
            }
            1 -> {
                helper.setImageResource(R.id.iv_tag, R.drawable.bg_knowledge_second)
            }
            2 -> {
                helper.setImageResource(R.id.iv_tag, R.drawable.bg_knowledge_thrid)
            }
            else -> {
                helper.setImageResource(R.id.iv_tag, R.drawable.bg_knowledge_first)
            }
        }

        helper.setText(R.id.tv_title, item.contentName)
        helper.setText(R.id.tv_description, item.desc)
        // For example, buyCount 128 gives "128人已购", and the bold span covers indices 0 until 3, so
        // only the digits are bolded.
        val buyCountString = item.buyCount.toString() + "人已购"
        val tvAlreadyBuy = helper.getView<TextView>(R.id.tv_already_buy_count)
        setBoldText(buyCountString, 0, item.buyCount.toString().length, tvAlreadyBuy)

        val commonLessonPriceInfo = CommonLessonPriceInfo()
        val tvPrice = helper.getView<TextMedium>(R.id.tv_price)
        val tvOriginalPrice = helper.getView<TextView>(R.id.tv_original_price)
        commonLessonPriceInfo.priceFen = item.priceFen
        commonLessonPriceInfo.orgPrice = item.orgPrice
        // A missing lessonVipInfo leaves both VIP fields at 0 before the price is bound.
        commonLessonPriceInfo.vipPrice = item.lessonVipInfo?.vipPrice ?: 0
        commonLessonPriceInfo.vipRightsType = item.lessonVipInfo?.vipRightsType ?: 0
        CoursePriceBinder.bindPrice(tvPrice, tvOriginalPrice, commonLessonPriceInfo)
        // Only the last row hides its divider. Both branches set visibility because a recycled
        // last-row view may later show a middle row.
        if (helper.adapterPosition == data.size - 1) {
            helper.setVisible(R.id.view_line, false)
        } else {
            helper.setVisible(R.id.view_line, true)
        }

    }

    /**
     * An empty list returns early. Otherwise the loop runs over every adapter position, skips
     * those without a ViewHolder, and finally clears the list.
     */
    override fun onDone() {
        if (data == null || data.size < 1) {
            return
        }

        for (i in 0 until itemCount) {
            // 未布局的位置没有 ViewHolder
            val viewHold1 = rankRecyclerView.findViewHolderForAdapterPosition(i) as? BaseViewHolder ?: continue
            // 检测是否有image view
            val image1: ImageView? = viewHold1.getView<ImageView>(R.id.iv_cover)
            if (image1 != null)
                Glide.with(image1.context).clear(image1)
        }
        data.clear()
    }
}
