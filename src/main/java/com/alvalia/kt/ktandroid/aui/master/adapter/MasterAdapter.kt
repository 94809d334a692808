/*
 * Binds each MasterSimpleModel to a row with its title, lesson description and cover image.
 * Implementing LoadMoreModule gives the adapter the loadMoreModule used for paging.
 */
package com.alvalia.kt.ktandroid.aui.master.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.model.master.MasterSimpleModel

/**
 * 大咖读书会列表：封面、名称和简介。分页由 RefreshAndMoreActivity 通过 loadMoreModule 驱动。
 */
class MasterAdapter(layoutRes: Int) : BaseQuickAdapter<MasterSimpleModel, BaseViewHolder>(layoutRes), LoadMoreModule {

    /**
     * All three views are set on every bind, so a recycled row never keeps the previous item's
     * text or cover.
     */
    override fun convert(holder: BaseViewHolder, item: MasterSimpleModel) {
        holder.setText(R.id.title_text, item.title)
        holder.setText(R.id.tip_text, item.lessonDesc)
        ImageLoaderUtils.loadSimple(holder.itemView.context, item.imgUrl, holder.getView<ImageView>(R.id.image_view))
    }
}
