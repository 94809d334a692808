/*
 * Binds each recommended lesson to a row showing a cover image, a title, a description, prices and
 * a purchase count. Rows get rounded top, rounded bottom or square backgrounds depending on their
 * position, offset by any header rows. Cover images are cleared through Glide when rows are
 * recycled. releaseResource also clears them, detaches the RecyclerView and empties the data.
 */
package com.alvalia.kt.ktandroid.aui.knowledge

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo
import com.alvalia.kt.ktandroid.task.knowledge.KnowledgeRecommendResult
import com.alvalia.kt.ktandroid.widget.TextMedium
import com.alvalia.kt.util.util.DensityUtil2

/**
 * 推荐课程列表适配器
 */

class KnowledgeChildAdapter(private val channelId: String, private val mRView: RecyclerView) :
    BaseQuickAdapter<KnowledgeRecommendResult.DataBean.InformationBean.LessonListBean, BaseViewHolder>(
        R.layout.item_knowledge_child_recommend
    ),
    LoadMoreModule {


    private var tag = "KnowledgeChildAdapter"


    /**
     * Runs for every bound row, so each visibility and background is set on both branches;
     * otherwise a recycled holder would keep the previous row's state.
     */
    override fun convert(
        helper: BaseViewHolder,
        item: KnowledgeRecommendResult.DataBean.InformationBean.LessonListBean
    ) {

        val imageView = helper.getView<ImageView>(R.id.iv_cover)

        // Corners are 4dp, converted to pixels. The placeholder shows while loading and when the
        // URL fails.
        ImageLoaderUtils.loadTransformedSkipMemory(
            imageView.context, item.imageInList,
            R.drawable.default_pic_286_212,
            DensityUtil2.dp2px(4f), imageView
        )
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_description, item.desc)


        val commonLessonPriceInfo = CommonLessonPriceInfo()
        commonLessonPriceInfo.priceFen = item.priceFen
        commonLessonPriceInfo.orgPrice = item.orgPrice
        // Lessons without VIP info get 0 for both VIP fields, so the price binder always receives
        // non-null values.
        commonLessonPriceInfo.vipPrice = item.lessonVipInfo?.vipPrice ?: 0
        commonLessonPriceInfo.vipRightsType = item.lessonVipInfo?.vipRightsType ?: 0
        // 价格
        val priceTv = helper.getView<TextMedium>(R.id.tv_price)
        val orgPriceTv = helper.getView<TextView>(R.id.tv_original_price)
        CoursePriceBinder.bindPrice(priceTv, orgPriceTv, commonLessonPriceInfo)

        //已购人数
        val alreadyBuyTv = helper.getView<TextView>(R.id.tv_already_buy_count)
        // The range passed is 0 to the length of the count, which covers only the digits; for
        // "12", the text is "12人已购" and the range is 0..2.
        setBoldText(item.buyCount + "人已购", 0, item.buyCount?.length, alreadyBuyTv)


        // The divider is hidden only on the row whose adapter position equals data.size, which
        // ignores headerLayoutCount.
        if (helper.adapterPosition == data.size) {
            helper.setVisible(R.id.view_line, false)
        } else {
            helper.setVisible(R.id.view_line, true)
        }
        // Example with one header and five lessons: position 1 gets the top radius, position 5 the
        // bottom radius and positions 2–4 none. With a single lesson, the top check runs first and
        // wins.
        val pos = headerLayoutCount
        if (helper.adapterPosition == 0 + pos) {
            helper.setBackgroundResource(R.id.cl_parent, R.drawable.bg_knowledge_item_top_radius)
        } else if (helper.adapterPosition == data.size - 1 + pos) {
            helper.setBackgroundResource(R.id.cl_parent, R.drawable.bg_knowledge_item_bottom_radius)
        } else {
            helper.setBackgroundResource(R.id.cl_parent, R.drawable.bg_knowledge_item_none_radius)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        try {

            // The holder at layout position 0 keeps its loaded image instead of having it cleared.
            if (holder.layoutPosition == 0) {
                return
            }

            val imageView = holder.getView<ImageView>(R.id.iv_cover)
            if (imageView != null) {
                Glide.with(imageView.context).clear(imageView)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Clears Glide requests for cover views that currently have a holder, then detaches the layout
     * manager and adapter and removes the child views before emptying the list.
     */
    fun releaseResource() {
        if (data != null && data.size >= 1) {
            val totalCnt = itemCount
            AppLogger.logInfo(
                tag,
                "total cnt:$totalCnt,mRecycleView size:" + mRView.adapter?.itemCount
            )
            for (i in 0 until totalCnt) {
                val holder =
                    mRView.findViewHolderForAdapterPosition(i) as? BaseViewHolder
                if (holder != null) {
                    val targetView = holder.getView<ImageView>(R.id.iv_cover)
                    if (targetView != null) {
                        Glide.with(targetView.context).clear(targetView)
                    }
                }
                mRView.layoutManager = null
                mRView.adapter = null
                mRView.removeAllViewsInLayout()
                mRView.removeAllViews()
            }
            data.clear()
        }
    }

}
