/*
 * Binds one book-list row: the bold title, the subtitle, the book count and up to three cover
 * thumbnails. Implementing LoadMoreModule gives the adapter the loadMoreModule that the activity
 * uses for paging.
 */
package com.alvalia.kt.ktandroid.aui.booklistnew

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.model.booklistnew.bean.AudioBookItemListBean
import com.alvalia.kt.ktandroid.widget.TextMedium
import com.alvalia.kt.util.util.DensityUtil2

class AudioBookListNewAdapter: BaseQuickAdapter<AudioBookItemListBean,BaseViewHolder>(R.layout.item_audio_book_list_new),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: AudioBookItemListBean) {
        holder.getView<TextMedium>(R.id.tv_title).setFakeBoldTextStr(item.title)
        holder.setText(R.id.tv_description,item.subtitle)
        holder.setText(R.id.tv_book_count,"共"+ item.bookCount + "本")
        val audioBooks = item.audioBookList
        val ivList = ArrayList<ImageView>()
        ivList.add(holder.getView(R.id.iv_cover1))
        ivList.add(holder.getView(R.id.iv_cover2))
        ivList.add(holder.getView(R.id.iv_cover3))
        val cardList = ArrayList<CardView>()
        cardList.add(holder.getView(R.id.cv_cover1))
        cardList.add(holder.getView(R.id.cv_cover2))
        cardList.add(holder.getView(R.id.cv_cover3))
        // View holders are recycled, so all three covers are hidden first. Otherwise a row with
        // fewer books would keep covers from the last item bound to it. For example, with 2 books,
        // cards 1 and 2 are shown and card 3 stays invisible but keeps its layout space.
        cardList.forEach {
            it.visibility = View.INVISIBLE
        }
        audioBooks?.forEachIndexed { index, audioBookItemBean ->
            if (index<ivList.size){
                val iv = ivList[index]
                val cardView = cardList[index]
                cardView.visibility=  View.VISIBLE
                ImageLoaderUtils.loadTransformedRounded(iv.context,audioBookItemBean.imgUrl,DensityUtil2.dp2px(6F),iv)
                // The second and third covers are dimmed to 0.8 and 0.7. The first cover keeps its
                // existing alpha.
                if (index==1){
                    iv.alpha=0.8f
                }else if (index==2){
                    iv.alpha=0.7f
                }
            }else{
                // This is a non-local return out of convert. It stops at the fourth book, since
                // only three cover slots exist and nothing else is left to bind.
                return
            }
        }
    }

}
