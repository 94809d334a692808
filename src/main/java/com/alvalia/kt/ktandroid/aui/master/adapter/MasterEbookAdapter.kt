/*
 * Shows related e-books as title-only items from the list passed in at construction, and reports
 * each tap to a PositionClickListener as a position.
 */
package com.alvalia.kt.ktandroid.aui.master.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.listener.PositionClickListener
import com.alvalia.kt.ktandroid.model.master.MasterRelationEBook

/**
 * 大咖介绍里的相关电子书，横向列表
 */
class MasterEbookAdapter(
    layoutRes: Int,
    data: MutableList<MasterRelationEBook>,
    private val itemClickListener: PositionClickListener
) : BaseQuickAdapter<MasterRelationEBook, BaseViewHolder>(layoutRes, data) {

    /**
     * Each bind replaces the row's click listener, so a recycled view never reports its previous
     * item.
     */
    override fun convert(holder: BaseViewHolder, item: MasterRelationEBook) {
        holder.setText(R.id.title_text, item.title)
        // layoutPosition is read when the click happens, so it follows later moves of the row.
        holder.itemView.setOnClickListener {
            itemClickListener.onClick(holder.layoutPosition)
        }
    }
}
