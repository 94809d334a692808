/*
 * Binds one recommended course into a reused list row: a cover with 4dp rounded corners, the
 * title, tip, buyer count and price. It keeps no state, and each label is fully recomputed from
 * the item on every bind.
 */
package com.alvalia.kt.ktandroid.aui.course.reversion.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.ChannelUtils
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyModel
import com.alvalia.kt.util.util.DensityUtil2

class AlreadyBuyCourseRecommendAdapter(layoutRes: Int) : BaseQuickAdapter<AlreadyBuyModel, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: AlreadyBuyModel) {
        ImageLoaderUtils.loadTransformed(context, item.imgUrl, R.drawable.default_pic_180_240,
            DensityUtil2.dpToPx(4F), holder.getView<ImageView>(R.id.image_view))
        holder.setText(R.id.title_text, item.title)
        holder.setText(R.id.tip_text, item.tip)
        // An empty buyCount is shown as "0", so "" gives "0人购买" and "12" gives "12人购买".
        holder.setText(R.id.buy_count_text, (if (TextUtils.isEmpty(item.buyCount)) "0" else item.buyCount) + "人购买")
        // Empty price counts as 0, and any non-empty value must parse as an Int. The formatted
        // value gets the 点币 suffix when the channel check passes and a ¥ prefix otherwise.
        holder.setText(R.id.price_text, if (ChannelUtils.isHuawei()) "${StringUtils.formatCents(if (TextUtils.isEmpty(item.price)) 0 else item.price.toInt())}点币" else "¥${StringUtils.formatCents(if (TextUtils.isEmpty(item.price)) 0 else item.price.toInt())}")
    }
}
