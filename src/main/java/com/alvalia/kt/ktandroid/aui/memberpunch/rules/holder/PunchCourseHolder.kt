/*
 * Shows a lesson entry as a row with a cover, a bold title and two price views. The bean's price
 * fields are copied into a CommonLessonPriceInfo. CoursePriceBinder then uses that object to fill
 * both price views, so this holder writes no price text itself. bindTo stores the position and
 * item so the click listener from init reports the row currently shown.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.rules.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.memberpunch.rules.adapter.PunchCourseAdapter
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchRulesBean
import com.alvalia.kt.ktandroid.widget.TextMedium
import com.alvalia.kt.util.util.DensityUtil2

class PunchCourseHolder(view: View, onClickListener: PunchCourseAdapter.OnClickListener?) : RecyclerView.ViewHolder(view) {

    /**
     * Reassigned on each bind because holders are recycled; the click lambda reads it when the
     * click happens.
     */
    var pos: Int = 0
        private set

    var item: MemberPunchRulesBean.ContentLessonListBean? = null
        private set

    private val coverImage: ImageView = view.findViewById(R.id.iv_cover)
    private val descriptionView: TextMedium = view.findViewById(R.id.tv_description)
    private val originPriceView: TextView = view.findViewById(R.id.tv_origin_price)
    /**
     * Only CoursePriceBinder fills this view and originPriceView, so how the prices are shown
     * depends on the fields copied below.
     */
    private val priceView: TextMedium = view.findViewById(R.id.tv_price)

    init {
        itemView.setOnClickListener {
            onClickListener?.onItemClick(pos, item)
        }
    }

    fun bindTo(position: Int, item: MemberPunchRulesBean.ContentLessonListBean) {
        this.pos = position
        this.item = item
        ImageLoaderUtils.loadTransformedRounded(coverImage.context, item.contentImgUrl, DensityUtil2.dp2px(5f), coverImage)
        descriptionView.setFakeBoldTextStr(item.contentTitle)
        // The bean's price field goes into priceFen. orgPrice, vipPrice and vipRightsType keep
        // their names. A fresh object is built on every bind, so nothing carries over from a
        // previously bound row.
        val info = CommonLessonPriceInfo().apply {
            priceFen = item.price
            orgPrice = item.orgPrice
            vipPrice = item.vipPrice
            vipRightsType = item.vipRightsType
        }
        CoursePriceBinder.bindPrice(priceView, originPriceView, info)
    }
}
