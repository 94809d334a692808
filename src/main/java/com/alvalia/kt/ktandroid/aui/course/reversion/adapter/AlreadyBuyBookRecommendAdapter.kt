/*
 * Binds one recommended item into a reused list row: the rounded, bordered cover, title, tip, play
 * data, a price label and an author line for ebooks. The price is formatted in one of two ways,
 * chosen by the channel check in ChannelUtils. No progress views are touched here.
 */
package com.alvalia.kt.ktandroid.aui.course.reversion.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.ChannelUtils
import com.alvalia.kt.ktandroid.helper.CommonUtils
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyModel
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyType
import com.alvalia.kt.util.util.DensityUtil2

class AlreadyBuyBookRecommendAdapter(layoutRes: Int) : BaseQuickAdapter<AlreadyBuyModel, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: AlreadyBuyModel) {
        CommonUtils.loadRoundImage(context, item.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dpToPx(5F), DensityUtil2.dpToPx(1F), context.resources.getColor(R.color.color_dbdbdb), holder.getView<ImageView>(R.id.image_view))
        holder.setText(R.id.title_text, item.title)
        holder.setText(R.id.tip_text, item.tip)
        holder.setText(R.id.play_text, item.playData)
        // price must be empty or an integer string. Empty becomes 0, and any other text would make
        // toInt throw. The formatted value gets the 点币 suffix when the channel check passes and a
        // ¥ prefix otherwise.
        holder.setText(R.id.price_text, if (ChannelUtils.isHuawei()) "${StringUtils.formatCents(if (TextUtils.isEmpty(item.price)) 0 else item.price.toInt())}点币" else "¥${StringUtils.formatCents(if (TextUtils.isEmpty(item.price)) 0 else item.price.toInt())}")
        if (item.alreadyBuyType == AlreadyBuyType.ebook && !TextUtils.isEmpty(item.authorName)) {
            holder.setVisible(R.id.author_text, true)
            holder.setText(R.id.author_text, "作者：${item.authorName}")
        } else {
            // setVisible(false) makes the view INVISIBLE rather than GONE, so the row keeps the
            // author line's space. This differs from AlreadyBuyBookAdapter, which collapses it.
            holder.setVisible(R.id.author_text, false)
        }
    }
}
