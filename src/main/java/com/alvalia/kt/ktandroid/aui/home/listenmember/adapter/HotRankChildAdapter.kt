/*
 * Shows a ranked list in which each item's contentType picks its row layout. The init block
 * registers the mapping from type to layout, and convert later reads holder.itemViewType to choose
 * how the cover is loaded. Rank numbers and their colors come from the row's adapter position
 * rather than from any field of the item. Types 1 and 4 share one layout and are bound the same
 * way.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.adapter

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.task.homelabel.RankingListBean
import com.alvalia.kt.util.util.DensityUtil2

/**
 * 热门榜单 子列表数据适配器
 *
 */
class HotRankChildAdapter : BaseDelegateMultiAdapter<RankingListBean, BaseViewHolder>() {


    /**
     * The delegate returns the item's contentType as its view type. Each type used must be
     * registered below so it can be inflated.
     */
    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<RankingListBean>() {
            override fun getItemType(data: List<RankingListBean>, position: Int): Int {
                return data[position].contentType
            }

        })
        getMultiTypeDelegate()?.apply {
            // Each addItemType call returns the delegate, so the registrations are chained with
            // safe calls.
            addItemType(1, R.layout.item_home_listen_member_hot_rank_child)
                ?.addItemType(2, R.layout.item_home_listen_member_hot_rank_child_course)
                ?.addItemType(3, R.layout.item_home_listen_member_hot_rank_child_person)?.addItemType(4, R.layout.item_home_listen_member_hot_rank_child)
        }
    }

    override fun convert(holder: BaseViewHolder, item: RankingListBean) {
        // The rank is the adapter position plus one: the row at position 0 shows "1".
        holder.setText(R.id.tv_rank, "${holder.adapterPosition + 1}")
        holder.setText(R.id.tv_content, item.title)
        // Only positions 0 and 1 get their own colors. Position 2 and every row after it share one
        // color, and all rows set it explicitly so a recycled row does not keep a top-two color.
        when (holder.adapterPosition) {
            0 -> {
                holder.setTextColor(
                    R.id.tv_rank,
                    Color.parseColor("#FF6F18")
                )
            }
            1 -> {
                holder.setTextColor(
                    R.id.tv_rank,
                    Color.parseColor("#FFB53A")
                )
            }
            2 -> {
                holder.setTextColor(
                    R.id.tv_rank,
                    Color.parseColor("#5E9FF7")
                )
            }
            else -> {
                holder.setTextColor(
                    R.id.tv_rank,
                    Color.parseColor("#5E9FF7")
                )
            }
        }
        // itemViewType here is the contentType returned by the delegate above.
        when (holder.itemViewType) {
            1, 4 -> {
                ImageLoaderUtils.loadTransformedRounded(holder.itemView.context, item.imgUrl, DensityUtil2.dp2px(4f), holder.getView<ImageView>(R.id.iv_cover))
            }
            2 -> {
                ImageLoaderUtils.loadTransformedRounded(holder.itemView.context, item.imgUrl, DensityUtil2.dp2px(4f), holder.getView<ImageView>(R.id.iv_cover))
            }
            3 -> {
                // Type 3 loads with a default head picture as its placeholder instead of rounded
                // corners.
                ImageLoaderUtils.loadWithPlaceholderOnly(
                    holder.itemView.context,
                    item.imgUrl,
                    holder.getView<ImageView>(R.id.iv_cover),
                    R.drawable.default_head_pic_52_52
                )
                // Only type 3 rows have their description set.
                holder.setText(R.id.tv_des, item.desc)
            }
        }
    }
}
