/*
 * Binds one purchased item into a reused list row: it loads the cover as a rounded, bordered
 * image, fills the title and tip, and chooses the progress views from progressType. The captions
 * come from the item's alreadyBuyType. The adapter holds no state of its own, and BaseQuickAdapter
 * calls convert for each position it shows.
 */
package com.alvalia.kt.ktandroid.aui.course.reversion.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.CommonUtils
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyModel
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyType
import com.alvalia.kt.ktandroid.model.course.ProgressType
import com.alvalia.kt.util.util.DensityUtil2

class AlreadyBuyBookAdapter(layoutRes: Int) : BaseQuickAdapter<AlreadyBuyModel, BaseViewHolder>(layoutRes) {
    override fun convert(holder: BaseViewHolder, item: AlreadyBuyModel) {
        // The cover uses a 5dp corner radius and a 1dp border in color_dbdbdb, with
        // default_pic_180_240 passed as the default drawable.
        CommonUtils.loadRoundImage(context, item.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dpToPx(5f), DensityUtil2.dpToPx(1f), context.resources.getColor(R.color.color_dbdbdb), holder.getView<ImageView>(R.id.image_view))
        holder.setText(R.id.title_text, item.title)
        holder.setText(R.id.tip_text, item.tip)
        holder.setText(R.id.operate_tip_text, item.alreadyBuyType.operateTip)
        // Every branch sets the visibility of both complete_image and progress_value_text. Holders
        // are reused, so a row would otherwise keep the state left by an earlier item.
        when (item.progressType) {
            ProgressType.complete -> {
                holder.setVisible(R.id.complete_image, true)
                holder.setGone(R.id.progress_value_text, true)
                holder.setText(R.id.progress_text, item.alreadyBuyType.completeDesc)
            }
            ProgressType.running -> {
                holder.setGone(R.id.complete_image, true)
                holder.setVisible(R.id.progress_value_text, true)
                holder.setText(R.id.progress_text, item.alreadyBuyType.progressDesc)
                // progress is printed as-is with a percent sign, so 45 becomes "45%".
                holder.setText(R.id.progress_value_text, "${item.progress}%")
            }
            ProgressType.none -> {
                holder.setGone(R.id.complete_image, true)
                holder.setGone(R.id.progress_value_text, true)
                holder.setText(R.id.progress_text, item.alreadyBuyType.noneDesc)
            }
        }
        // The author line shows only for ebook items that have a non-empty authorName. Every other
        // case hides it with GONE, which collapses its space.
        if (item.alreadyBuyType == AlreadyBuyType.ebook && !TextUtils.isEmpty(item.authorName)) {
            holder.setVisible(R.id.author_text, true)
            holder.setText(R.id.author_text, "作者：${item.authorName}")
        } else {
            holder.setGone(R.id.author_text, true)
        }
    }
}
