/*
 * Binds AudioBookModel items to list rows for a BaseQuickAdapter with load-more support. For each
 * row, convert fills in the title and description, a tag label styled by tagType, the VIP/type
 * label, a duration or chapter count, the play count and the cover image. The constructor's
 * audioType and the mutable isYearVip flag together decide whether presented_text appears.
 * Changing isYearVip affects only rows bound after the change.
 */
package com.alvalia.kt.ktandroid.aui.books.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.CommonUtils
import com.alvalia.kt.ktandroid.model.books.AudioBookModel
import com.alvalia.kt.ktandroid.widget.label.BookLabelView
import com.alvalia.kt.util.util.DensityUtil2
import com.alvalia.kt.util.util.TimeFormatUtil

/**
 * 描述：音频图书MoudleAdapter
 */
class AudioBooksAdapter(layoutRes: Int, audioType: Int, var isYearVip: Boolean = false) : BaseQuickAdapter<AudioBookModel, BaseViewHolder>(layoutRes), LoadMoreModule {
    //音频类型
    private val audioType: Int

    init {
        this.audioType = audioType
    }
    override fun convert(helper: BaseViewHolder, item: AudioBookModel) {
        helper.setText(R.id.title_text, item.title)
        helper.setText(R.id.desc_text, item.desc)
        val textView = helper.getView(R.id.label_text) as TextView
        //1:热门 2:最新
        when (item.tagType) {
            // Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, draws nothing for a drawable without bounds.
            1 -> {
                textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_fe5730))
                textView.background = ActivityCompat.getDrawable(textView.context, R.drawable.shape_fff3f4_9)
                val drawable = ContextCompat.getDrawable(textView.context, R.drawable.icon_label_books_hot)
                if (drawable != null) {
                    drawable.setBounds(0, 0, DensityUtil2.dp2px(10f), DensityUtil2.dp2px(12f))
                }
                textView.setCompoundDrawables(drawable, null, null, null)
            }
            2 -> {
                textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_ef9c30))
                textView.background = ActivityCompat.getDrawable(textView.context, R.drawable.shape_fff6de_9)
                val drawable = ContextCompat.getDrawable(textView.context, R.drawable.icon_label_books_new)
                if (drawable != null) {
                    drawable.setBounds(0, 0, DensityUtil2.dp2px(10f), DensityUtil2.dp2px(12f))
                }
                textView.setCompoundDrawables(drawable, null, null, null)
            }
            // Type 3 has no icon, so it clears any drawable a recycled row still holds. A tagType
            // outside 1 to 3 leaves the recycled view's previous style in place.
            3 -> {
                textView.setTextColor(ActivityCompat.getColor(textView.context, R.color.color_1d73d5))
                textView.background = ActivityCompat.getDrawable(textView.context, R.drawable.shape_e3f0ff_9)
                textView.setCompoundDrawables(null, null, null, null)
            }
        }

        textView.text = item.tagInfo
        // Null or empty tagInfo uses INVISIBLE, so the label keeps its space in the row.
        if (TextUtils.isEmpty(item.tagInfo)) {
            textView.visibility = View.INVISIBLE
        } else {
            textView.visibility = View.VISIBLE
        }

        val bookLabelView = helper.getView(R.id.label_view) as BookLabelView
        // A missing bookTypeInfo passes two nulls through the safe calls.
        bookLabelView.setLabel(item.bookTypeInfo?.bookVipTypeDesc, item.bookTypeInfo?.bookTypeDesc)

        // bookType 1 shows the formatted total audio duration; any other type shows the chapter
        // count, e.g. articleTotal 12 gives 共12章.
        helper.setText(R.id.duration_or_section_text, if (item.bookType == 1) TimeFormatUtil.formatDuration(item.totalAudioDuration) else "共" + item.articleTotal + "章")
        helper.setText(R.id.play_count_text, item.playCount.toString() + "次播放")

        val imageView = helper.getView(R.id.image_view) as ImageView
        CommonUtils.loadRoundImage(context, item.imgUrl, R.drawable.default_pic_180_240,
                        DensityUtil2.dp2px(5f), DensityUtil2.dp2px(1f), context.resources.getColor(R.color.color_dbdbdb), imageView)

        // Both branches set visibility, so a recycled row never keeps a stale state. GONE removes
        // the view from the layout.
        if (audioType == 0 && isYearVip) {
            helper.setVisible(R.id.presented_text, true)
        } else {
            helper.setGone(R.id.presented_text, true)
        }
    }
}
