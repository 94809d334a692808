/*
 * Binds each SafePinterest to one row of item_search_audio_book: a rounded cover, title,
 * description, a prefixed author line, book labels and an optional nested horizontal list of
 * secondary tags. Implementing LoadMoreModule gives the adapter the loadMoreModule that the search
 * fragment uses for paging.
 */
package com.alvalia.kt.ktandroid.aui.search

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.task.discover.pinterest.SafePinterest
import com.alvalia.kt.ktandroid.widget.label.BookLabelView
import com.alvalia.kt.util.util.DensityUtil2

/**
 *    desc   : 搜索-音频图书
 */
class SearchAudioBookFragmentAdapter: com.chad.library.adapter.base.BaseQuickAdapter<SafePinterest, BaseViewHolder>(R.layout.item_search_audio_book), LoadMoreModule {

    /**
     * Every view is set on each bind, so a recycled row shows the new item's values. When an item
     * has no secondary tags, that list is hidden rather than cleared.
     */
    override fun convert(holder: BaseViewHolder, item: SafePinterest) {
        // 封面
        val coverView = holder.getView<ImageView>(R.id.iv_cover)
        // The 5 dp corner radius is converted to pixels before the image is loaded into the cover
        // view.
        ImageLoaderUtils.loadTransformedRounded(coverView.context, item.imgUrl, DensityUtil2.dpToPx(5f), coverView)
        // 书名
        holder.setText(R.id.tv_title, item.title)
        // 描述
        holder.setText(R.id.tv_description, item.desc)
        // 作者
        holder.setText(R.id.tv_author, "作者：${item.author}")
        // 书籍标签
        holder.getView<BookLabelView>(R.id.lv_tag).setData(item.bookTypeInfo)
        // 二级分类
        holder.setGone(R.id.rv_secondary_tag, item.secondaryTags.isNullOrEmpty())
        item.secondaryTags?.run {
            // A null or empty tag list hides rv_secondary_tag. A non-empty list gets a
            // new horizontal layout manager and adapter on every bind.
            if (this.isNotEmpty()) {
                val recyclerView = holder.getView<RecyclerView>(R.id.rv_secondary_tag)
                val layoutManager = LinearLayoutManager(recyclerView.context)
                layoutManager.orientation = RecyclerView.HORIZONTAL
                recyclerView.layoutManager = layoutManager
                val adapter = SearchAudioBookSecondaryTagsAdapter()
                recyclerView.adapter = adapter
                adapter.setList(this)
            }
        }
    }

}
