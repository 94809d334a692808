/*
 * Binds each MasterRelationAudioBook to a list row, filling the title, an optional type label and
 * a cover image, and forwarding row clicks to the injected listener. The listener receives only
 * the row's position, so the receiver must look the item up in the adapter's data itself.
 */
package com.alvalia.kt.ktandroid.aui.master.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.listener.IOnItemClickListener
import com.alvalia.kt.ktandroid.model.master.MasterRelationAudioBook
import com.alvalia.kt.ktandroid.widget.label.BookLabelView

class MasterRecommendAdapter(
    layoutRes: Int,
    private val itemClickListener: IOnItemClickListener
) :
    BaseQuickAdapter<MasterRelationAudioBook, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: MasterRelationAudioBook) {
        holder.setText(R.id.title_text, item.title)
        // Both branches set the label's visibility because RecyclerView reuses row views, and a
        // reused row would otherwise keep the previous item's label state.
        if (item.bookTypeInfo != null) {
            holder.setVisible(R.id.label_view, true)
            holder.getView<BookLabelView>(R.id.label_view)
                .setLabel(item.bookTypeInfo!!.bookVipTypeDesc, item.bookTypeInfo!!.bookTypeDesc)
        } else {
            holder.setGone(R.id.label_view, true);
        }
        ImageLoaderUtils.loadSimple(
            holder.itemView.context,
            item.imgUrl,
            holder.getView<ImageView>(R.id.image_view)
        )
        // The listener is re-assigned on every bind, and layoutPosition is read when the click
        // happens, so it gives the row's current position rather than the position it had when
        // bound.
        holder.itemView.setOnClickListener {
            itemClickListener.onClick(holder.layoutPosition)
        }
    }
}
