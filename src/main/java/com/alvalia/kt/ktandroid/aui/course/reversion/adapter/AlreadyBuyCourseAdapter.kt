/*
 * Binds one purchased course into a reused list row: a cover with 4dp rounded corners through
 * ImageLoaderUtils, the title and tip, and progress views chosen by progressType. The running and
 * none captions come from alreadyBuyType. The complete caption is a fixed string, so it reads the
 * same for every type.
 */
package com.alvalia.kt.ktandroid.aui.course.reversion.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyModel
import com.alvalia.kt.ktandroid.model.course.ProgressType
import com.alvalia.kt.util.util.DensityUtil2

class AlreadyBuyCourseAdapter(layoutRes: Int) : BaseQuickAdapter<AlreadyBuyModel, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: AlreadyBuyModel) {
        ImageLoaderUtils.loadTransformed(context, item.imgUrl, R.drawable.default_pic_180_240,
            DensityUtil2.dpToPx(4f), holder.getView<ImageView>(R.id.image_view))
        holder.setText(R.id.title_text, item.title)
        holder.setText(R.id.tip_text, item.tip)
        // Each branch sets both complete_image and progress_value_text, because a reused holder
        // would otherwise keep a previous item's visibility.
        when (item.progressType) {
            ProgressType.complete -> {
                holder.setVisible(R.id.complete_image, true)
                holder.setGone(R.id.progress_value_text, true)
                // This is fixed text rather than alreadyBuyType.completeDesc, unlike
                // AlreadyBuyBookAdapter.
                holder.setText(R.id.progress_text, "已学完")
            }
            ProgressType.running -> {
                holder.setGone(R.id.complete_image, true)
                holder.setVisible(R.id.progress_value_text, true)
                holder.setText(R.id.progress_text, item.alreadyBuyType.progressDesc)
                // progress 80 is shown as "80%".
                holder.setText(R.id.progress_value_text, "${item.progress}%")
            }
            ProgressType.none -> {
                holder.setGone(R.id.complete_image, true)
                holder.setGone(R.id.progress_value_text, true)
                holder.setText(R.id.progress_text, item.alreadyBuyType.noneDesc)
            }
        }

    }

}
