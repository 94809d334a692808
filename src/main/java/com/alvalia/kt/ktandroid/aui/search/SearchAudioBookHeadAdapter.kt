/*
 * Binds items into one of two row layouts: an item whose isLookMore is true gets the look-more
 * layout (type 2), and any other item gets the normal layout (type 1). The init block registers
 * both the type choice and the type-to-layout map, and convert then fills each row according to
 * its type. Normal rows show a rounded cover, a title and label data. They also get a right
 * padding derived from screen width, which shrinks further when isShowMore is set.
 */
package com.alvalia.kt.ktandroid.aui.search

import android.widget.ImageView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.task.discover.pinterest.SafePinterest
import com.alvalia.kt.ktandroid.widget.label.BookLabelView
import com.alvalia.kt.util.util.DensityUtil2
import com.alvalia.kt.util.util.ScreenUtil

class SearchAudioBookHeadAdapter :
    BaseDelegateMultiAdapter<SafePinterest, BaseViewHolder>() {

    /**
     * Read on every bind, so changing it affects only rows bound afterwards.
     */
    var isShowMore = false

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<SafePinterest>() {
            override fun getItemType(
                data: List<SafePinterest>,
                position: Int
            ): Int {
                return if (data[position].isLookMore) 2 else 1
            }
        })

        getMultiTypeDelegate()?.apply {
            addItemType(1, R.layout.item_search_audio_book_head_normal)
            addItemType(2, R.layout.item_search_audio_book_head_look_more)
        }
    }

    override fun convert(holder: BaseViewHolder, item: SafePinterest) {
        // The padding is screen width minus 20dp and 309dp, minus 39dp more when isShowMore is
        // set, divided by three; for example, at 1440px and density 3 this gives (1440-60-927)/3 =
        // 151, or 112 once the extra 117px is subtracted.
        val itemPadding = if (isShowMore) {
            (ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(
                20f
            ) - DensityUtil2.dp2px(309f) - DensityUtil2.dp2px(
                39f
            )) / 3
        } else {
            (ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(20f) - DensityUtil2.dp2px(309f)) / 3
        }
        when (holder.itemViewType) {
            1 -> {
                val imageView = holder.getView<ImageView>(R.id.iv_cover)
                ImageLoaderUtils.loadTransformedRounded(
                    imageView.context,
                    item.imgUrl,
                    DensityUtil2.dp2px(5f),
                    imageView
                )
                holder.setText(R.id.tv_title, item.title)
                val bookLabelView = holder.getView<BookLabelView>(R.id.lv_tag)
                bookLabelView.setData(item.bookTypeInfo)
                holder.itemView.setPadding(0, 0, itemPadding, 0)
            }
            2 -> {
                holder.itemView.setPadding(0, 0, 0, 0)
            }
            else ->
                holder.itemView.setPadding(0, 0, 0, 0)
        }
    }
}
